package net.pellenix.soundtouch.lib.converter;

import net.pellenix.soundtouch.lib.ResultListener;

/**
 * Turns a source file into a processed result, delivered through the listener.
 */
public interface Converter {

	//transform src file to  new
	void convert(String srcFile, ResultListener listener);
}
