/*
 * Maps each Arabic-script letter to a presentation form by looking it up in FORMS and adding an
 * offset, 0 to 3, to its isolated form, chosen by whether its neighbours join it. Chars not in
 * FORMS, spaces and the zero-width non-joiner included, are copied unchanged and break joining on
 * both sides.
 */
package ir.pelsavik.paulo;

/**
 * Turns Arabic-script letters, Persian ones included, into the presentation form that their
 * neighbours call for, for screens that show the letters unjoined. Lam followed by alef becomes
 * the lam-alef ligature; anything else passes unchanged.
 */
public class PersianReshape {

	/**
	 * Letter, its isolated form, and how many forms follow from there: isolated, final, initial,
	 * medial. Letters with two forms join only the letter before them; hamza joins neither.
	 */
	private static final char[][] FORMS = {
			{ '\u0621', '\uFE80', 1 }, { '\u0622', '\uFE81', 2 }, { '\u0623', '\uFE83', 2 },
			{ '\u0624', '\uFE85', 2 }, { '\u0625', '\uFE87', 2 }, { '\u0626', '\uFE89', 4 },
			{ '\u0627', '\uFE8D', 2 }, { '\u0628', '\uFE8F', 4 }, { '\u0629', '\uFE93', 2 },
			{ '\u062A', '\uFE95', 4 }, { '\u062B', '\uFE99', 4 }, { '\u062C', '\uFE9D', 4 },
			{ '\u062D', '\uFEA1', 4 }, { '\u062E', '\uFEA5', 4 }, { '\u062F', '\uFEA9', 2 },
			{ '\u0630', '\uFEAB', 2 }, { '\u0631', '\uFEAD', 2 }, { '\u0632', '\uFEAF', 2 },
			{ '\u0633', '\uFEB1', 4 }, { '\u0634', '\uFEB5', 4 }, { '\u0635', '\uFEB9', 4 },
			{ '\u0636', '\uFEBD', 4 }, { '\u0637', '\uFEC1', 4 }, { '\u0638', '\uFEC5', 4 },
			{ '\u0639', '\uFEC9', 4 }, { '\u063A', '\uFECD', 4 }, { '\u0641', '\uFED1', 4 },
			{ '\u0642', '\uFED5', 4 }, { '\u0643', '\uFED9', 4 }, { '\u0644', '\uFEDD', 4 },
			{ '\u0645', '\uFEE1', 4 }, { '\u0646', '\uFEE5', 4 }, { '\u0647', '\uFEE9', 4 },
			{ '\u0648', '\uFEED', 2 }, { '\u0649', '\uFEEF', 2 }, { '\u064A', '\uFEF1', 4 },
			{ '\u067E', '\uFB56', 4 }, { '\u0686', '\uFB7A', 4 }, { '\u0698', '\uFB8A', 2 },
			{ '\u06A9', '\uFB8E', 4 }, { '\u06AF', '\uFB92', 4 }, { '\u06CC', '\uFBFC', 4 } };

	private static final char LAM = '\u0644';
	/** Alef with madda, hamza above, hamza below, plain: lam with the k-th is LAM_ALEF + 2k. */
	private static final String ALEFS = "\u0622\u0623\u0625\u0627";
	/**
	 * First of four isolated-then-final pairs, one pair per entry of ALEFS in order, so adding 1
	 * gives the final form used after a joining letter.
	 */
	private static final char LAM_ALEF = '\uFEF5';

	/**
	 * Linear search; null marks a char that is copied as is and joins nothing.
	 */
	private static char[] forms(char c) {
		for (char[] row : FORMS) {
			if (row[0] == c) {
				return row;
			}
		}
		return null;
	}

	public static String reshape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char[] f = forms(text.charAt(i));
			if (f == null) {
				out.append(text.charAt(i));
				continue;
			}
			// Reads the input char, not the output, so a letter after a lam-alef sees the alef,
			// which has two forms, and starts unjoined.
			char[] prev = i > 0 ? forms(text.charAt(i - 1)) : null;
			int before = prev != null && prev[2] == 4 ? 1 : 0;
			int alef = i + 1 < text.length() ? ALEFS.indexOf(text.charAt(i + 1)) : -1;
			if (f[0] == LAM && alef >= 0) {
				// Lam then plain alef is index 3, so 0xFEF5 + 6 = 0xFEFB alone and 0xFEFC after a
				// joining letter; the i++ below consumes the alef.
				out.append((char) (LAM_ALEF + 2 * alef + before));
				i++;
				continue;
			}
			char[] next = i + 1 < text.length() ? forms(text.charAt(i + 1)) : null;
			// Only a four-form letter joins forward, and only onto a letter that joins back, so a
			// following hamza breaks the join.
			boolean after = f[2] == 4 && next != null && next[2] > 1;
			// isolated 0, final 1, initial 2, medial 3
			int form = f[2] == 1 ? 0 : after ? 2 + before : before;
			// For example, the middle of three behs has before 1 and after true, giving 0xFE8F + 3
			// = 0xFE92.
			out.append((char) (f[1] + form));
		}
		return out.toString();
	}
}
