package cn.solvivan.android.models

/**
 * An application to a party carries the same fields as one to view a profile.
 */
typealias ActivityApplies = ApplyBean
