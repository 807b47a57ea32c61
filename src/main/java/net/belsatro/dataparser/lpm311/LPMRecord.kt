package net.belsatro.dataparser.lpm311

/**
 * One parsed result; Double.MIN_VALUE marks a value as absent, as everywhere else.
 */
class LPMRecord {
    var name: String = ""
    var itemUnit: LPMItemUnit = LPMItemUnit.Unknown
    var chol: Double = Double.MIN_VALUE
    var hdl: Double = Double.MIN_VALUE
    var trig: Double = Double.MIN_VALUE
    /**
     * Date and time fields start at zero; zero is never a real month or day.
     */
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var min: Int = 0
    var sec: Int = 0
}
