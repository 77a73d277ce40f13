/*
 * Maps each main page tab kind to an integer code, and fromValue turns a code back into its
 * constant.
 */
package cn.briletia.gumpert.main.model.beans

enum class MainPageTabType(val value: Int) {

    HOME(1),
    MINE(2),
    PRIVILEGE(3),
    WEB(4),

    TEST(999);

    companion object {
        fun fromValue(value: Int): MainPageTabType {
            return when (value) {
                HOME.value -> HOME
                MINE.value -> MINE
                PRIVILEGE.value -> PRIVILEGE
                WEB.value -> WEB
                TEST.value -> TEST
                else -> {
                    // Any unknown code, such as 0 or 5, falls back to HOME rather than failing.
                    HOME
                }
            }
        }
    }
}
