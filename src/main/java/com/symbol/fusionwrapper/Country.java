package com.symbol.fusionwrapper;

/**
 * A country supported for 802.11d, as returned by FusionManager.getCountryList()
 */
public class Country {

	private String name;
	private String code;

	/**
	 * @param name Country name
	 * @param code Two character country code (ISO 3166)
	 */
	public Country(String name, String code) {
		this.name = name;
		this.code = code;
	}

	/**
	 * @return Two character country code
	 */
	public String getCountryCode() {
		return code;
	}
}
