package com.galvonex.ui.model;

import java.util.List;

/**
 * One speech-recognition result as the recognizer sends it in JSON: words ("ws"), each with its
 * candidates ("cw"), the best first.
 */
public class GroupHost {

    public static class Candidate {
        public String w;
    }

    public static class Word {
        public List<Candidate> cw;
    }

    public List<Word> ws;

    /** The recognised text: the best candidate of every word, joined. */
    public String getResultText() {
        StringBuilder sb = new StringBuilder();
        if (ws != null) {
            for (Word word : ws) {
                if (word != null && word.cw != null && !word.cw.isEmpty() && word.cw.get(0).w != null) {
                    sb.append(word.cw.get(0).w);
                }
            }
        }
        return sb.toString();
    }
}
