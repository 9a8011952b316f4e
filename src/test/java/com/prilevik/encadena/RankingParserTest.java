/*
 * Checks RankingParser in both directions. It encodes each mode's progress into the string sent
 * for syncing, and it splits a stored ranking string into the user's entries and the global list.
 * The user's list is passed to parseGlobalRanking so that both lists hold the same entry objects.
 */
package com.prilevik.encadena;

import com.prilevik.encadena.config.Configurator;
import com.prilevik.encadena.config.Mode;
import com.prilevik.encadena.ranking.RankingParser;
import com.prilevik.encadena.ranking.UserRank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankingParserTest {

	private final Mode[] modes = new Configurator().getAllModes(RuntimeEnvironment.getApplication());
	private final RankingParser parser = new RankingParser();

	@Test
	public void encodesEachModesProgressAndScore() {
		modes[0].itemsCompleted = 3;
		modes[3].itemsCompleted = 12;
		modes[3].totalScore = 1500;
		// Each mode gives modeId#items#score, where the id is its array index plus one, and the
		// modes are joined by |. So modes[3], with 12 items and 1500 points, becomes 4#12#1500.
		assertEquals("1#3#0|2#0#0|3#0#0|4#12#1500|5#0#0|6#0#0", parser.EncodeUserRanking(modes));
	}

	@Test
	public void userEntriesAreTheSameObjectsInTheGlobalRankingAndUnknownModesAreLeftOut() {
		// Entries read modeId#alias#country#items#score and the list ends with <. Only the second
		// and fifth entries are the user's. Mode 7 is beyond the six modes, and the MX entry has
		// another country.
		String raw = "1#Ana#ES#9#800|1#Eva#US#5#400|7#Eva#US#1#1|1#Eva#MX#4#300|4#Eva#US#12#1500<";
		ArrayList<UserRank> user = parser.parseUserRanking(raw, "Eva", "US", modes);
		ArrayList<UserRank> global = parser.parseGlobalRanking(raw, user, modes);

		assertEquals(2, user.size());
		assertEquals(4, user.get(1).mode);
		assertEquals(12, user.get(1).items);
		assertEquals(1500, user.get(1).score);
		assertEquals(4, global.size());
		assertEquals("Ana", global.get(0).userAlias);
		assertSame(user.get(0), global.get(1));
		assertEquals("MX", global.get(2).countryISOCode);
		assertSame(user.get(1), global.get(3));
		// A string holding only the end mark yields no entries.
		assertTrue(parser.parseUserRanking("<", "Eva", "US", modes).isEmpty());
	}
}
