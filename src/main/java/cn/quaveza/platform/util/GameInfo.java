/*
 * Holds one game event's fields and renders them as pipe-prefixed records: getGameStartInfo emits
 * game, channel and extra info, and getGameInfo emits all seven fields. Each render puts a fresh
 * buffer in sb, so a buffer returned earlier is not changed by later calls.
 */
package cn.quaveza.platform.util;

public class GameInfo {
	private String gameId;
	private String channelId;
	private String buyType;
	private String costValue;
	private String costType;
	private String costState;
	private String other;

	private StringBuffer sb;

	public StringBuffer getGameStartInfo() {

		sb = new StringBuffer();
		// String concatenation turns a null field into the text "null", so an unset field still
		// fills its slot.
		sb.append("|" + gameId);
		sb.append("|" + channelId);
		sb.append("|" + other);
		return sb;
	}

	public StringBuffer getGameInfo() {

		sb = new StringBuffer();
		sb.append("|" + gameId);
		sb.append("|" + channelId);
		sb.append("|" + buyType);
		sb.append("|" + costValue);
		sb.append("|" + costType);
		sb.append("|" + costState);
		sb.append("|" + other);
		return sb;
	}

	/**
	 * Stores all seven fields and returns the full record; ("1","2","a","5","b","c","x") yields
	 * "|1|2|a|5|b|c|x".
	 */
	public StringBuffer setGameInfo(String gameId, String channelId,
			String buyType, String costValue, String costType,
			String costState, String other) {
		this.gameId = gameId;
		this.channelId = channelId;
		this.buyType = buyType;
		this.costValue = costValue;
		this.costType = costType;
		this.costState = costState;
		this.other = other;

		return getGameInfo();
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getBuyType() {
		return buyType;
	}

	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}

	public String getCostValue() {
		return costValue;
	}

	public void setCostValue(String costValue) {
		this.costValue = costValue;
	}

	public String getCostType() {
		return costType;
	}

	public void setCostType(String costType) {
		this.costType = costType;
	}

	public String getCostState() {
		return costState;
	}

	public void setCostState(String costStat) {
		this.costState = costStat;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

}
