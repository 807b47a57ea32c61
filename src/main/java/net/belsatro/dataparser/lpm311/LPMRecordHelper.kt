/*
 * Turns one 44-character text result into an LPMRecord by slicing fixed positions. Date and time
 * are decimal digits at 0–13, CHOL, HDL and TRIG are 8-digit hex values at 15–38, the unit tag
 * sits at 40 and a 3-character name at 41–43. Positions 14 and 39 are not read. Any bad field
 * stops parsing with an LPMException that names the field, so no partial record is returned.
 */
package net.belsatro.dataparser.lpm311

object LPMRecordHelper {
    const val UNIT_TAG_MMOL_L = "0"
    const val UNIT_TAG_MG_DL = "1"

    const val BLE_RESULT_LENGTH = 44

    fun parseFromBleResult(bleResult: String): LPMRecord {
        if (bleResult.length != BLE_RESULT_LENGTH) throw LPMException("BleResult长度不正确 应为:${BLE_RESULT_LENGTH} 实为:${bleResult}")
        val record = LPMRecord()
        val charArray = bleResult.toCharArray()
        val yearStr = String(charArray, 0, 4)
        val monthStr = String(charArray, 4, 2)
        val dayStr = String(charArray, 6, 2)
        val hourStr = String(charArray, 8, 2)
        val minStr = String(charArray, 10, 2)
        val secStr = String(charArray, 12, 2)
        val cholStr = String(charArray, 15, 8)
        val hdlStr = String(charArray, 23, 8)
        val trigStr = String(charArray, 31, 8)
        val unitStr = String(charArray, 40, 1)
        // The unit is resolved before the values because it decides how they are scaled.
        if (unitStr== UNIT_TAG_MMOL_L) {
            record.itemUnit = LPMItemUnit.mmol_L
        } else if (unitStr == UNIT_TAG_MG_DL) {
            record.itemUnit = LPMItemUnit.mg_dL
        } else {
            throw LPMException("无效的单位标识 $unitStr")
        }
        record.name = String(charArray, 41, 3)
        try {
            // A leading 'f' marks a missing reading; it is stored as Double.MIN_VALUE, the marker
            // that ldl and cholDivHdl check for.
            if (cholStr[0] == 'f') {
                record.chol = Double.MIN_VALUE
            } else if (record.itemUnit == LPMItemUnit.mg_dL) {
                record.chol = cholStr.toInt(16).toDouble()
            } else if (record.itemUnit == LPMItemUnit.mmol_L) {
                // mmol/L readings carry two implied decimals: "000000fa" is 250, which is stored
                // as 2.50.
                record.chol = cholStr.toInt(16) / 100.0
            }
        } catch (e:Exception) {
            // Non-hex digits, or values too large for an Int, throw here and are rethrown with the
            // raw text.
            throw LPMException("无效的CHOL值 $cholStr")
        }
        try {
            if (hdlStr[0] == 'f') {
                record.hdl = Double.MIN_VALUE
            } else if (record.itemUnit == LPMItemUnit.mg_dL) {
                record.hdl = hdlStr.toInt(16).toDouble()
            } else if (record.itemUnit == LPMItemUnit.mmol_L) {
                record.hdl = hdlStr.toInt(16) / 100.0
            }
        } catch (e:Exception) {
            throw LPMException("无效的HDL值 $hdlStr")
        }
        try {
            if (trigStr[0] == 'f') {
                record.trig = Double.MIN_VALUE
            } else if (record.itemUnit == LPMItemUnit.mg_dL) {
                record.trig = trigStr.toInt(16).toDouble()
            } else if (record.itemUnit == LPMItemUnit.mmol_L) {
                record.trig = trigStr.toInt(16) / 100.0
            }
        } catch (e:Exception) {
            throw LPMException("无效的TRIG值 $trigStr")
        }
        try {
            // Date fields are parsed as decimal with no range check, so a month of 13 is accepted.
            record.year = yearStr.toInt()
        } catch (e:Exception) {
            throw LPMException("无效的年: $yearStr")
        }
        try {
            record.month = monthStr.toInt()
        } catch (e:Exception) {
            throw LPMException("无效的月: $monthStr")
        }
        try {
            record.day = dayStr.toInt()
        } catch (e:Exception) {
            throw LPMException("无效的日: $dayStr")
        }
        try {
            record.hour = hourStr.toInt()
        } catch (e:Exception) {
            throw LPMException("无效的时: $hourStr")
        }
        try {
            record.min = minStr.toInt()
        } catch (e:Exception) {
            throw LPMException("无效的分: $minStr")
        }
        try {
            record.sec = secStr.toInt()
        } catch (e:Exception) {
            throw LPMException("无效的秒: $secStr")
        }
        return record
    }

    /**
     * Java-facing entry point that delegates to the LPMRecord extension.
     */
    fun formatItemText(record: LPMRecord, type: LPMItemType): String {
        return record.formatItemText(type)
    }
}
