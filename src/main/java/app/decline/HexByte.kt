package app.decline

/**
 * Byte to text for [GreetingTrigger]'s salt and hash, as `app.actions.ByteFormatter` kinds 13 and
 * 14 do it (that class stays out of the build): two lower-case hex digits per byte, negatives
 * wrapped to unsigned, so 10 gives "0a" and -1 gives "ff". [kind] is the caller's ByteFormatter kind.
 */
class HexByte(@JvmField val kind: Int) : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}
