/*
 * Holds one application record with its applicant, images, creation number and pass state.
 * Equality and hashing use id alone, and toString supplies the field selection for fetching these
 * records.
 */
package cn.solvivan.android.models

data class ApplyBean(
    val id: String? = ""
) {
    val applyer: User? = null

    val img_url: String? = ""

    /**
     * A null backing field still reads as an empty string.
     */
    val img_url_slim: String? = ""
        get() = field ?: ""

    val created_at_show_number: Long? = 0

    var pass: Int? = 0

    val applyer_id: Int? = 0

    /**
     * Two beans with equal ids, two null ids included, are equal whatever their other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ApplyBean) {
            if (id==other.id) return true
        }
        return false
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    // Returns the field selection used to query this model, not a readable description
    override fun toString(): String {
        return "result{ results:list{ id applyer_id pass img_url  created_at_show_number img_url_slim  applyer{ nickname id  avatar_url} }}"
    }
}
