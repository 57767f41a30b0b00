package cn.solvivan.android.models

class AliAccounts
