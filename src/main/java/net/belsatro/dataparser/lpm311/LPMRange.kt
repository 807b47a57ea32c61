/*
 * Holds inclusive bounds; the defaults span Double.MIN_VALUE to Double.MAX_VALUE.
 */
package net.belsatro.dataparser.lpm311

class LPMRange(var minValue: Double = Double.MIN_VALUE, var maxValue: Double = Double.MAX_VALUE)
