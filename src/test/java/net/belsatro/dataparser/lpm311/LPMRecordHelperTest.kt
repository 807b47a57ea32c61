/*
 * Exercises the parser that turns one BLE result string into an LPMRecord, along with the
 * formatting, LDL and CHOL/HDL derivation, labels and ranges built on that record. Each test
 * builds its input through result(), so every case shares one fixed layout and varies only the
 * readings, the unit flag or the date. Absent or unusable values surface as Double.MIN_VALUE and
 * print as "--".
 */
package net.belsatro.dataparser.lpm311

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class LPMRecordHelperTest {
    // Date and time, a separator, CHOL, HDL and TRIG as 8 hex digits, a separator, the unit flag, the name.
    private fun result(chol: String, hdl: String, trig: String, unit: String = "0", date: String = "20260315083045") =
        "$date,$chol$hdl$trig,${unit}ABC"

    // 5.00 / 1.20 / 2.20 mmol/L
    private val mmolResult = result("000001F4", "00000078", "000000DC")

    // 200 / 50 / 150 mg/dL
    private val mgResult = result("000000C8", "00000032", "00000096", "1")

    @Test
    fun parsesBothUnits() {
        // mmol/L readings arrive scaled by 100, so 000001F4 (500) parses as 5.0.
        val mmol = LPMRecordHelper.parseFromBleResult(mmolResult)
        assertEquals(listOf(2026, 3, 15, 8, 30, 45), listOf(mmol.year, mmol.month, mmol.day, mmol.hour, mmol.min, mmol.sec))
        assertEquals("ABC", mmol.name)
        assertEquals(LPMItemUnit.mmol_L, mmol.itemUnit)
        assertEquals(listOf(5.0, 1.2, 2.2), listOf(mmol.chol, mmol.hdl, mmol.trig))

        // mg/dL readings are taken as whole values, so 000000C8 (200) parses as 200.0.
        val mg = LPMRecordHelper.parseFromBleResult(mgResult)
        assertEquals(LPMItemUnit.mg_dL, mg.itemUnit)
        assertEquals(listOf(200.0, 50.0, 150.0), listOf(mg.chol, mg.hdl, mg.trig))
    }

    @Test
    fun formatsEachItem() {
        val inRange = LPMRecordHelper.parseFromBleResult(mmolResult)
        // Item order follows LPMItemType.values(), and its last, unknown entry formats as "--".
        // The ratio 5.0 / 1.2 = 4.1667 is shown to two places.
        assertEquals(
            listOf("5.00 mmol/L", "1.20 mmol/L", "2.20 mmol/L", "2.80 mmol/L", "4.17", "--"),
            LPMItemType.values().map { LPMRecordHelper.formatItemText(inRange, it) }
        )
        // mg/dL values print without decimals.
        assertEquals("200 mg/dL", LPMRecordHelper.parseFromBleResult(mgResult).formatItemText(LPMItemType.CHOL))

        // CHOL 600 above, HDL 10 below its range, TRIG absent: no LDL and no ratio.
        val outOfRange = LPMRecordHelper.parseFromBleResult(result("00000258", "0000000A", "ffffffff", "1"))
        // An all-ones TRIG is read as absent. As Double.MIN_VALUE it lies below the 45.0 floor, so
        // it prints as "<45.0 mg/dL", and HDL below range blocks the ratio.
        assertEquals(Double.MIN_VALUE, outOfRange.trig)
        assertEquals(
            listOf(">500.0 mg/dL", "<15.0 mg/dL", "<45.0 mg/dL", "--", "--", "--"),
            LPMItemType.values().map { outOfRange.formatItemText(it) }
        )
    }

    @Test
    fun derivesLdlAndRatio() {
        val mmol = LPMRecordHelper.parseFromBleResult(mmolResult)
        // In mmol/L, LDL = CHOL - HDL - TRIG / 2.2, which gives 5.0 - 1.2 - 1.0 = 2.8.
        assertEquals(2.8, mmol.ldl, 1e-9)
        assertEquals(5.0 / 1.2, mmol.cholDivHdl, 1e-9)

        val mg = LPMRecordHelper.parseFromBleResult(mgResult)
        // In mg/dL the TRIG divisor is 5, which gives 200 - 50 - 150 / 5 = 120.
        assertEquals(120.0, mg.ldl, 1e-9)
        assertEquals(4.0, mg.cholDivHdl, 1e-9)
        // HDL 120 lies above its range, so no ratio is given.
        assertEquals(Double.MIN_VALUE, LPMRecordHelper.parseFromBleResult(result("000000C8", "00000078", "00000096", "1")).cholDivHdl)

        // 100 - 50 - 400 / 5 is negative.
        val highTrig = LPMRecordHelper.parseFromBleResult(result("00000064", "00000032", "00000190", "1"))
        // A negative LDL is still returned by ldl, but its text is "--".
        assertTrue(highTrig.ldl < 0)
        assertEquals("--", highTrig.formatItemText(LPMItemType.LDL))
    }

    @Test
    fun labelsAndRanges() {
        assertEquals(listOf("CHOL", "HDL", "TRIG", "LDL", "CHOL/HDL", "unknown"), LPMItemType.values().map { it.description })
        assertEquals(listOf("mmol/L", "mg/dL", "", "unknown"), LPMItemUnit.values().map { it.description })

        val chol = LPMItemType.CHOL.findRange(LPMItemUnit.mg_dL)
        assertEquals(listOf(100.0, 500.0), listOf(chol.minValue, chol.maxValue))
        val none = LPMItemType.CHOL_HDL.findRange(LPMItemUnit.mg_dL)
        // An item without a range gets the widest bounds, from Double.MIN_VALUE to
        // Double.MAX_VALUE.
        assertEquals(listOf(Double.MIN_VALUE, Double.MAX_VALUE), listOf(none.minValue, none.maxValue))
    }

    @Test
    fun rejectsMalformedResults() {
        // Returns the message of the LPMException the parser must throw; the test fails if nothing
        // is thrown.
        fun message(bleResult: String) = assertFailsWith<LPMException> { LPMRecordHelper.parseFromBleResult(bleResult) }.message
        // With the default date and a three-letter name, result() yields 14 + 1 + 24 + 1 + 1 + 3 =
        // 44 characters, so dropping one must fail the length check.
        assertTrue(message(mmolResult.dropLast(1))!!.startsWith("BleResult长度不正确 应为:44"))
        // A unit flag of 2, a non-hex reading digit and a non-numeric date field are each rejected
        // with a message naming the bad text.
        assertEquals("无效的单位标识 2", message(result("000001F4", "00000078", "000000DC", "2")))
        assertEquals("无效的HDL值 0000007G", message(result("000001F4", "0000007G", "000000DC")))
        assertEquals("无效的月: 1X", message(result("000001F4", "00000078", "000000DC", date = "20261X15083045")))
    }
}
