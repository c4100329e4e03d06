/*
 * Checks reshape against the exact code points that each joining case must produce. The cases are
 * single and repeated behs, a letter that joins only backward, Persian letters, and lam-alef with
 * and without a joining letter before it. Chars outside the table pass through and break joining.
 */
package ir.pelsavik.paulo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PersianReshapeTest {

	@Test
	public void lettersTakeTheFormTheirNeighboursCallFor() {
		// beh alone, initial + final, initial + medial + final
		assertEquals("\uFE8F", PersianReshape.reshape("\u0628"));
		assertEquals("\uFE91\uFE90", PersianReshape.reshape("\u0628\u0628"));
		assertEquals("\uFE91\uFE92\uFE90", PersianReshape.reshape("\u0628\u0628\u0628"));
		// dal joins only the letter before it, so the beh after it stands alone
		assertEquals("\uFE91\uFEAA\uFE8F", PersianReshape.reshape("\u0628\u062F\u0628"));
		// Persian peh and yeh
		assertEquals("\uFB58\uFBFD", PersianReshape.reshape("\u067E\u06CC"));
		// lam-alef, alone and after a joining letter
		assertEquals("\uFEFB", PersianReshape.reshape("\u0644\u0627"));
		assertEquals("\uFE91\uFEFC", PersianReshape.reshape("\u0628\u0644\u0627"));
		// a space or a zero-width non-joiner breaks the joining; other text passes as it is
		assertEquals("\uFE8F \uFE8F\u200C\uFE8F", PersianReshape.reshape("\u0628 \u0628\u200C\u0628"));
		assertEquals("Paulo 12!", PersianReshape.reshape("Paulo 12!"));
		// Text already in presentation forms is not in the table, so reshaping it a second time
		// changes nothing.
		assertEquals("\uFE91\uFE90", PersianReshape.reshape("\uFE91\uFE90"));
	}
}
