/*
 * Derives LDL and the CHOL/HDL ratio from a parsed record and renders any item as display text.
 * Double.MIN_VALUE is the shared "no reading" marker: the derived values return it when an input
 * carries it, and formatting turns it into "--" for derived items. Ranges from findRange turn
 * out-of-range values into "<min" or ">max" text. The JvmName lets Java callers reach these
 * extensions through LPMRecordKt.
 */
@file:JvmName("LPMRecordKt")

package net.belsatro.dataparser.lpm311

import java.text.DecimalFormat

//region kt部分
val LPMRecord.ldl: Double
    get() {
        // This is a Friedewald-style estimate; any missing input makes the result missing too.
        return if (chol==Double.MIN_VALUE|| trig==Double.MIN_VALUE|| hdl==Double.MIN_VALUE) {
            Double.MIN_VALUE
        } else if(this.itemUnit==LPMItemUnit.mg_dL){
            // For example, CHOL 200, HDL 50 and TRIG 150 mg/dL give 200 - 50 - 30 = 120.
            chol - hdl - trig / 5.0
        } else if(this.itemUnit==LPMItemUnit.mmol_L) {
            chol - hdl - trig / 2.2
        } else {
            Double.MIN_VALUE
        }
    }

val LPMRecord.cholDivHdl
    get() : Double {
        if (chol==Double.MIN_VALUE|| hdl==Double.MIN_VALUE) {
            return Double.MIN_VALUE
        }
        // Both inputs must lie inside their unit's range, or the ratio is reported as missing.
        val cholRange = LPMItemType.CHOL.findRange(this.itemUnit)
        if (chol<cholRange.minValue|| chol>cholRange.maxValue) {
            return Double.MIN_VALUE
        }
        val hdlRange = LPMItemType.HDL.findRange(this.itemUnit)
        if (hdl<hdlRange.minValue|| hdl>hdlRange.maxValue) {
            return Double.MIN_VALUE
        }
        // For example, 200 / 50 = 4.0, which is shown as "4.00" with no unit.
        return chol/hdl
    }

fun LPMRecord.formatItemText(type: LPMItemType): String {
    return when(type) {
        LPMItemType.CHOL -> {
            val range = LPMItemType.CHOL.findRange(this.itemUnit)
            // A missing reading (Double.MIN_VALUE) falls below the range minimum and shows as, for
            // example, "<100.0 mg/dL".
            formatText(chol, range, this.itemUnit)
        }
        LPMItemType.HDL -> {
            val range = LPMItemType.HDL.findRange(this.itemUnit)
            formatText(this.hdl, range, this.itemUnit)
        }
        LPMItemType.TRIG -> {
           val range = LPMItemType.TRIG.findRange(this.itemUnit)
            formatText(this.trig, range, this.itemUnit)
        }
        LPMItemType.LDL -> {
            // Double.MIN_VALUE is positive, so the invalid marker needs its own check
            if (this.ldl>0 && this.ldl != Double.MIN_VALUE) {
                val range = LPMItemType.LDL.findRange(this.itemUnit)
                formatText(this.ldl, range, this.itemUnit)
            } else {
                INVALID_VALUE
            }
        }
        LPMItemType.CHOL_HDL -> {
            if (this.cholDivHdl==Double.MIN_VALUE) {
                INVALID_VALUE
            } else {
                mFormatMMOLL.format(cholDivHdl)
            }
        }
        else -> INVALID_VALUE
    }
}

private const val INVALID_VALUE = "--"
private const val SIGN_LESS = "<"
private const val SIGN_GREATER = ">"

/**
 * Created lazily on first use and shared by every call.
 */
private val mFormatMMOLL by lazy { DecimalFormat("0.00") }
private val mFormatMGDL by lazy { DecimalFormat("0") }

/**
 * Out-of-range values print the bound itself through Double.toString, so a low mmol/L CHOL shows
 * as "<2.59 mmol/L". In-range values use two decimals for mmol/L and none for mg/dL.
 */
private fun formatText(figure: Double, range: LPMRange, unit: LPMItemUnit): String {
    return when {
        figure < range.minValue -> {
            "$SIGN_LESS${range.minValue} ${unit.description}"
        }
        figure > range.maxValue -> {
            "$SIGN_GREATER${range.maxValue} ${unit.description}"
        }
        else -> {
            when(unit) {
                LPMItemUnit.mmol_L -> {
                    "${mFormatMMOLL.format(figure)} ${unit.description}"
                }
                LPMItemUnit.mg_dL -> {
                    "${mFormatMGDL.format(figure)} ${unit.description}"
                }
                else -> {
                    INVALID_VALUE
                }
            }
        }
    }
}
//endregion
