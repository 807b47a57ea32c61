/*
 * Defines the single exception type the LPM parser throws for any malformed input.
 */
package net.belsatro.dataparser.lpm311

class LPMException(msg: String) : Exception(msg)
