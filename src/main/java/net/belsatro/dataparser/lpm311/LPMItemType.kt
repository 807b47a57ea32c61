/*
 * Names the lipid items a record reports and maps each one, per unit, to the value range the
 * display treats as measurable. Text formatting looks ranges up through findRange, which never
 * returns null, and description supplies each item's label.
 */
package net.belsatro.dataparser.lpm311

enum class LPMItemType {
    CHOL,
    HDL,
    TRIG,
    LDL,
    CHOL_HDL,
    UNKNOWN,
}

val LPMItemType.description: String
    get() {
        return when(this) {
            LPMItemType.CHOL_HDL -> "CHOL/HDL"
            LPMItemType.UNKNOWN -> "unknown"
            else -> name
        }

    }

private val mRangeMap = mapOf(

    LPMItemType.CHOL to mapOf(
        LPMItemUnit.mmol_L to LPMRange(2.59, 12.93),
        LPMItemUnit.mg_dL to LPMRange(100.0, 500.0)
    ),
    LPMItemType.HDL to mapOf(
        LPMItemUnit.mmol_L to LPMRange(0.39, 2.59),
        LPMItemUnit.mg_dL to LPMRange(15.0, 100.0)
    ),
    LPMItemType.TRIG to mapOf(
        LPMItemUnit.mmol_L to LPMRange(0.51, 7.34),
        LPMItemUnit.mg_dL to LPMRange(45.0, 650.0)
    ),
    LPMItemType.LDL to mapOf(
        LPMItemUnit.mmol_L to LPMRange(1.29, 4.91),
        LPMItemUnit.mg_dL to LPMRange(50.0, 190.0)
    )
)

/**
 * This fallback range is used for CHOL_HDL, UNKNOWN and any unit that has no entry, such as Empty.
 */
private val mUnknownRange = LPMRange()

fun LPMItemType.findRange(unit: LPMItemUnit): LPMRange {
    return  mRangeMap[this]?.let {
        it[unit]
    } ?: mUnknownRange
}
