package com.prilevik.encadena.ranking;

import com.prilevik.encadena.config.Mode;

import java.util.ArrayList;

/**
 * Encodes the user's scores for the ranking service and reads its answer:
 * modeId#userAlias#countryISOCode#items#score for each entry, joined by |, then <
 *
 */
public class RankingParser {
	private static final String END_OF_MESSAGE = "<";
	private static final String ENTRY_SEPARATOR = "|";
	private static final String VALUE_SEPARATOR = "#";

	// modeId#itemsCompleted#totalScore de cada modo, separados por |
	public String EncodeUserRanking(Mode[] modes) {
		StringBuilder ranking = new StringBuilder();
		for (Mode mode : modes) {
			if (ranking.length() > 0)
				ranking.append(ENTRY_SEPARATOR);
			ranking.append(mode.id).append(VALUE_SEPARATOR).append(mode.itemsCompleted)
					.append(VALUE_SEPARATOR).append(mode.totalScore);
		}
		return ranking.toString();
	}

	// Entradas del usuario (su alias y su país) en los modos conocidos
	public ArrayList<UserRank> parseUserRanking(String globalRankingRaw, String userAlias, String countryCode, Mode[] modes) {
		ArrayList<UserRank> result = new ArrayList<UserRank>();
		for (UserRank userRank : parse(globalRankingRaw, modes)) {
			if (isUser(userRank, userAlias, countryCode))
				result.add(userRank);
		}
		return result;
	}

	// Todas las entradas de los modos conocidos, en el orden de la respuesta; las del usuario
	// son los mismos objetos que en userRanking
	public ArrayList<UserRank> parseGlobalRanking(String globalRankingRaw, ArrayList<UserRank> userRanking, Mode[] modes) {
		ArrayList<UserRank> result = new ArrayList<UserRank>();
		int userIndex = 0;
		for (UserRank userRank : parse(globalRankingRaw, modes)) {
			if (userIndex < userRanking.size() && isUser(userRank, userRanking.get(userIndex).userAlias,
					userRanking.get(userIndex).countryISOCode))
				userRank = userRanking.get(userIndex++);
			result.add(userRank);
		}
		return result;
	}

	private boolean isUser(UserRank userRank, String userAlias, String countryCode) {
		return userRank.userAlias.equals(userAlias) && userRank.countryISOCode.equals(countryCode);
	}

	private ArrayList<UserRank> parse(String globalRankingRaw, Mode[] modes) {
		ArrayList<UserRank> result = new ArrayList<UserRank>();
		// Every "<" is removed, not only the last one. "|" is escaped because split takes a regex,
		// where a bare | splits between every character. Empty input yields one empty entry, which
		// is skipped.
		for (String entry : globalRankingRaw.replace(END_OF_MESSAGE, "").split("\\" + ENTRY_SEPARATOR)) {
			String[] values = entry.split(VALUE_SEPARATOR);
			// The length check runs first, so the mode id is parsed only for five-value entries. A
			// non-numeric number field throws NumberFormatException to the caller. An alias
			// containing "#" changes the count, and that entry is skipped.
			if (values.length == 5 && isKnownMode(Integer.parseInt(values[0]), modes)) {
				UserRank userRank = new UserRank();
				userRank.mode = Integer.parseInt(values[0]);
				userRank.userAlias = values[1];
				userRank.countryISOCode = values[2];
				userRank.items = Integer.parseInt(values[3]);
				userRank.score = Integer.parseInt(values[4]);
				result.add(userRank);
			}
		}
		return result;
	}

	private boolean isKnownMode(int modeId, Mode[] modes) {
		for (Mode mode : modes) {
			if (mode.id == modeId)
				return true;
		}
		return false;
	}
}
