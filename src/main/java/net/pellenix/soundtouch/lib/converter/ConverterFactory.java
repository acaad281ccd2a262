/*
 * Maps a converter type code to a converter bound to the given SoundTouch: 7 and 8 each get one,
 * and any other code returns null.
 */
package net.pellenix.soundtouch.lib.converter;

import net.pellenix.soundtouch.lib.SoundTouch;

public class ConverterFactory {

	public static Converter create(int type,SoundTouch soundTouch) {
		Converter converter=null;
		switch (type) {
		case 7:
			converter = new PcmToAmrConverter(soundTouch);
			break;
		case 8:
			converter = new WavToAmrConverter(soundTouch);
			break;
		default:
			break;
		}
		return converter;
	}
}
