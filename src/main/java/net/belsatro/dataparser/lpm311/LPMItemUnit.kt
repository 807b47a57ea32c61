/*
 * Lists the units a record's values are in, with the suffix text appended after each formatted
 * value; Empty gives no suffix.
 */
package net.belsatro.dataparser.lpm311

enum class LPMItemUnit {
    mmol_L,
    mg_dL,
    Empty,
    Unknown,
}

val LPMItemUnit.description: String
    get() {
        return when(this) {
            LPMItemUnit.mmol_L -> "mmol/L"
            LPMItemUnit.mg_dL -> "mg/dL"
            LPMItemUnit.Empty -> ""
            else -> "unknown"
        }
    }
