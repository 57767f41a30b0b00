/*
 * Holds a name and account pair, both empty strings until set.
 */
package cn.solvivan.android.models

class AliAccounts {
    var name: String? = ""
    var account: String? = ""
}
