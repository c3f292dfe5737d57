package net.zalrino.android;

// Encoded ad-server addresses (hex/XOR, see AdConfig.xorDecode) and the tokens that decode them
class KeyNames {
	static final String keyName = "3E9B7A51";
	static final String appKeyMask = "A7E31C0B";
	static final String channelKeyMask = "5D19F0C2";
	static final String primaryKey = "5b4444485b184c00415b4c53515b5a5c111a574a045d415e57185d5a575819510718410b51";
	static final String primaryDefault = "91FA3D20";
	static final String secondaryKey = "5e4d41155e4b1f59450a1a55585a0b004b195d19515c155c571a5b5b520e1700591c445651";
	static final String secondaryDefault = "2B6C7E15";
	static final String tertiaryKey = "0e1641485c4c1802420c4d54530f5655174a0440000c1509511a5f5e560e49575e17450d54";
	static final String tertiaryDefault = "E8D4A09B";
	static final String quaternaryKey = "0e4542400d4d4a07140c175355575e01424c51195909155e041f0a5f5e09170f041e130850";
	static final String quaternaryDefault = "7F30C5DE";
}
