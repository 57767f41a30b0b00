package cn.solvivan.android.models

/**
 * The VIP product list comes in the same results form as every other list.
 */
typealias VipListBean<T> = PageListBean<T>
