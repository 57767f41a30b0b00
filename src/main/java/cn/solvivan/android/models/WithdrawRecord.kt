package cn.solvivan.android.models

class WithdrawRecord
