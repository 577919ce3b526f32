package com.symbol.fusionwrapper;

import android.net.wifi.WifiManager;
import android.os.SystemProperties;
import android.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the object in mFusionManager through reflection and picks behaviour from the static
 * version. Versions 9 and 10 call methods that take an mBandClass argument. Version 16 and later
 * also read the "region code" property and WifiManager. Every other version logs and returns null
 * or false.
 */
public class FusionManager {

	/**
	 * Only Enabled is used here.
	 */
	private enum WifiChannelType {
		ALL, Enabled
	};

	private static WifiManager mWifiManager;

	public static FusionManager mFusion = null;
	private static int version;
	private static Class mFusionManagerClass = null;
	private static Class mBandClass = null;
	private Object mFusionManager = null;
	/**
	 * Holds the outcome of the last method that sets it; callers read it after the call.
	 * isBandEnabled and getEnabledChannels never change it.
	 */
	public FusionManager.errorCode errCode;

	public static enum errorCode {
		ERR_UNSUPPORTED, ERR_FAILURE, NO_ERR
	}

	public static enum BAND {
		BAND_2_4_GHz, BAND_5_0_GHz, BAND_AUTO
	}

	/**
	 * @brief
	 * To get the Country List
	 * @param No Input Parameters
	 * @return Country List
    */
	public synchronized Country[] getCountryList() {

		Country countrys[] = null;

		// Versions 9 and 10 get this fixed table; 16 and later ask mFusionManager; 11 to 15 and
		// older versions get null. errCode is updated only on the version 16 path.
		if (version == 9 || version == 10) {

			countrys = new Country[] { new Country("Algeria", "DZ"),
					new Country("Anguilla", "AI"),
					new Country("Argentina", "AR"),
					new Country("Australia", "AU"),
					new Country("Austria", "AT"),
					new Country("Bahamas", "BS"),
					new Country("Bahrain", "BH"),
					new Country("Barbados", "BB"),
					new Country("Belarus", "BY"),
					new Country("Belgium", "BE"),
					new Country("Bermuda", "BM"),
					new Country("Bolivia", "BO"),
					new Country("Bosnia Herzegovina", "BA"),
					new Country("Bonaire Saint Eustatius Saba", "BQ"),
					new Country("Brazil", "BR"),
					new Country("British Virgin Isl", "VG"),
					new Country("Bulgaria", "BG"),
					new Country("Canada", "CA"),
					new Country("Cayman Islands", "KY"),
					new Country("Chile", "CL"),
					new Country("China", "CN"),
					new Country("Christmas Island", "CX"),
					new Country("Colombia", "CO"),
					new Country("Costa Rica", "CR"),
					new Country("Croatia", "HR"),
					new Country("Curacao", "CW"),
					new Country("Cyprus", "CY"),
					new Country("Denmark", "DK"),
					new Country("Czech Republic", "CZ"),
					new Country("Dominican Republic", "DO"),
					new Country("Ecuador", "EC"),
					new Country("Egypt", "EG"),
					new Country("El Salvador", "SV"),
					new Country("Estonia", "EE"),
					new Country("Falkland Islands", "FK"),
					new Country("Finland", "FI"),
					new Country("France", "FR"),
					new Country("French Guiana", "GF"),
					new Country("Germany", "DE"),
					new Country("Greece", "GR"),
					new Country("Guadeloupe", "GP"),
					new Country("Guam", "GU"),
					new Country("Guatemala", "GT"),
					new Country("Guyana", "GY"),
					new Country("Haiti", "HT"),
					new Country("Honduras", "HN"),
					new Country("Hong Kong", "HK"),
					new Country("Hungary", "HU"),
					new Country("Iceland", "IS"),
					new Country("India", "IN"),
					new Country("Indonesia", "ID"),
					new Country("Ireland", "IE"),
					new Country("Israel", "IL"),
					new Country("Italy", "IT"),
					new Country("Jamaica", "JM"),
					new Country("Japan", "JP"),
					new Country("Jordan", "JO"),
					new Country("Kazakhstan", "KZ"),
					new Country("Kenya", "KE"),
					new Country("Korea Republic", "KR"),
					new Country("Kuwait", "KW"),
					new Country("Latvia", "LV"),
					new Country("Lebanon", "LB"),
					new Country("Liechtenstein", "LI"),
					new Country("Lithuania", "LT"),
					new Country("Luxembourg", "LU"),
					new Country("Macedonia", "MK"),
					new Country("Malaysia", "MY"),
					new Country("Malta", "MT"),
					new Country("Northern Mariana Islands", "MP"),
					new Country("Martinique", "MQ"),
					new Country("Mexico", "MX"),
					new Country("Montenegro", "ME"),
					new Country("Morocco", "MA"),
					new Country("Netherlands", "NL"),
					new Country("Netherlands Antilles", "AN"),
					new Country("New Zealand", "NZ"),
					new Country("Nicaragua", "NI"),
					new Country("Nigeria", "NG"),
					new Country("Niue Island", "NU"),
					new Country("Norfolk Island", "NF"),
					new Country("Norway", "NO"),
					new Country("Oman", "OM"),
					new Country("Pakistan", "PK"),
					new Country("Panama", "PA"),
					new Country("Paraguay", "PY"),
					new Country("Peru", "PE"),
					new Country("Philippines", "PH"),
					new Country("Poland", "PL"),
					new Country("Portugal", "PT"),
					new Country("Puerto Rico", "PR"),
					new Country("Qatar", "QA"),
					new Country("Romania", "RO"),
					new Country("Russia", "RU"),
					new Country("Saudi Arabia", "SA"),
					new Country("Serbia", "RS"),
					new Country("Singapore", "SG"),
					new Country("Slovakia", "SK"),
					new Country("Slovenia", "SI"),
					new Country("South Africa", "ZA"),
					new Country("Spain", "ES"),
					new Country("Sri Lanka", "LK"),
					new Country("St Maarten", "SX"),
					new Country("Sweden", "SE"),
					new Country("Switzerland", "CH"),
					new Country("Taiwan", "TW"),
					new Country("Thailand", "TH"),
					new Country("Trinidad and Tobago", "TT"),
					new Country("Turkey", "TR"),
					new Country("UK", "GB"),
					new Country("Ukraine", "UA"),
					new Country("United Arab Emirates", "AE"),
					new Country("Uruguay", "UY"),
					new Country("USA", "US"),
					new Country("US Virgin Islands", "VI"),
					new Country("Venezuela", "VE"),
					new Country("Vietnam", "VN") };
		} else if (version >= 16) {
			countrys = getParsedCountryList();
		}else{
			Log.e("FUSION_WRAPPER", "getCountryList() API not supported");
		}
		return countrys;
	}

	/**
	 * @brief
	 * To get the Country List from the framework
	 * @param No Input Parameters
	 * @return Country List, or null on failure
    */
	private synchronized Country[] getParsedCountryList() {
		errCode = FusionManager.errorCode.NO_ERR;
		Country countrys[] = null;
		try {
			// getDeclaredMethod finds only methods declared on mFusionManagerClass itself,
			// non-public ones included, so setAccessible is needed before invoke. A null
			// mFusionManagerClass ends as ERR_FAILURE.
			Method getCountryList = mFusionManagerClass.getDeclaredMethod(
					"sendCountries", (Class[]) null);
			getCountryList.setAccessible(true);
			String arr[][] = (String[][]) getCountryList.invoke(
					mFusionManager, (Object[]) null);
			// Each row must hold the name at index 0 and the code at index 1. A shorter row throws
			// ArrayIndexOutOfBoundsException, and a null array throws NullPointerException; both
			// end as ERR_FAILURE with a null result.
			countrys = new Country[arr.length];
			for (int i = 0; i < arr.length; i++) {
				countrys[i] = new Country(arr[i][0], //country name
						arr[i][1]); // country code
			}

		} catch (SecurityException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
			countrys = null;
		} catch (NoSuchMethodException e) {
			// Only a missing method counts as unsupported; every other failure is ERR_FAILURE.
			errCode = FusionManager.errorCode.ERR_UNSUPPORTED;
			logError(e);
			countrys = null;
		} catch (IllegalArgumentException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
			countrys = null;
		} catch (IllegalAccessException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
			countrys = null;
		} catch (InvocationTargetException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
			countrys = null;
		} catch (NullPointerException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
			countrys = null;
		} catch (Exception e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
			countrys = null;
		}
		return countrys;
	}

	/**
	 * @brief
	 * To set the frequency band
	 * @param band  Frequency band value passed to the framework
     */
	private void setFrequencyBand(int band) {
		// getMethod finds public methods only; band is boxed and passed unchanged.
		errCode = FusionManager.errorCode.NO_ERR;
		try {
			Method setSetFrequencyBand = mFusionManagerClass.getMethod(
					"setFrequencyBand", new Class[] { int.class });
			setSetFrequencyBand.invoke(mFusionManager, band);
		} catch (SecurityException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (NoSuchMethodException e) {
			errCode = FusionManager.errorCode.ERR_UNSUPPORTED;
			logError(e);
		} catch (NullPointerException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (IllegalArgumentException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (IllegalAccessException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (InvocationTargetException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (Exception e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		}
	}

	/**
	 * @brief
	 * To check if the respective band is enabled
	 * @param band  Options are BAND_5_0_GHz, BAND_2_4_GHz
	 * @return whether the corresponding band is enabled
    */
	public synchronized boolean isBandEnabled(BAND band) {
		boolean retval = false;
		if (version == 9
				|| version == 10) {
			// On versions 9 and 10 the call takes a single band, so BAND_AUTO is rejected rather
			// than expanded.
			if (band == BAND.BAND_AUTO || band == null) {
				Log.e("FUSION_WRAPPER", "Invalid option");
				return false;
			} else {
				Method getBandChannels = null;
				try {
					getBandChannels = mFusionManagerClass.getMethod(
							"isBandEnabled", new Class[] { mBandClass });
				} catch (SecurityException e) {
					logError(e);
					return false;
				} catch (NoSuchMethodException e) {
					logError(e);
					return false;
				} catch (NullPointerException e) {
					logError(e);
					return false;
				}
				try {
					// The result is unboxed from Boolean; a null result throws
					// NullPointerException, caught below as false.
					retval = (Boolean) getBandChannels.invoke(mFusionManager,
							toBandClass(band));
				} catch (IllegalArgumentException e) {
					logError(e);
					return false;
				} catch (IllegalAccessException e) {
					logError(e);
					return false;
				} catch (InvocationTargetException e) {
					logError(e);
					return false;
				} catch (NullPointerException e) {
					logError(e);
					return false;
				} catch (Exception e) {
					logError(e);
					return false;
				}
			}
		} else if (version >= 16) {
			if (band == null) {
				return false;
			}
			// The default "00000000" never contains "C007", so an unset property allows every
			// band.
			String region_code = SystemProperties.get("region code", "00000000");
				// If its region code C007, and the band is not 2.4 GHz
				if (region_code.contains("C007") && band != BAND.BAND_2_4_GHz) {
					retval = false;
				}
				else{
					retval = false;
					int bandcheck = mWifiManager.getFrequencyBand();

					// A mode other than these three leaves retval false. In auto mode BAND_AUTO
					// also gives true; in a single-band mode it gives false.
					switch (bandcheck){
						case WifiManager.WIFI_FREQUENCY_BAND_AUTO:
							// In auto mode every band is enabled
							retval = true;
							break;
						case WifiManager.WIFI_FREQUENCY_BAND_5GHZ:
							if (band == BAND.BAND_5_0_GHz)
								retval = true;
							break;
						case WifiManager.WIFI_FREQUENCY_BAND_2GHZ:
							if (band == BAND.BAND_2_4_GHz)
								retval = true;
					}
				}
		}
		return retval;
	}

	/**
	 * @brief
	 * To get the enabled Channels for the selected band
	 * @param band  Options are BAND_AUTO, BAND_5_0_GHz, BAND_2_4_GHz
	 * @return Enabled Channels for the selected band
    */
	public synchronized int[] getEnabledChannels(BAND band) {
		if (band == null) {
			return null;
		} else if (version == 9
				|| version == 10) {
			if (band == BAND.BAND_AUTO) {
				Log.e("FUSION_WRAPPER", "Invalid option");
				return null;
			} else {
				Method getEnabledChannels = null;
				try {
					getEnabledChannels = mFusionManagerClass.getMethod(
							"getEnabledChannels", new Class[] { mBandClass });
				} catch (SecurityException e) {
					logError(e);
					return null;
				} catch (NoSuchMethodException e) {
					logError(e);
					return null;
				} catch (NullPointerException e) {
					logError(e);
					return null;
				} catch (Exception e) {
					logError(e);
					return null;
				}
				int retval[] = null;
				try {
					retval = (int[]) getEnabledChannels.invoke(mFusionManager,
							toBandClass(band));
				} catch (IllegalArgumentException e) {
					logError(e);
				} catch (IllegalAccessException e) {
					logError(e);
				} catch (InvocationTargetException e) {
					logError(e);
				} catch (NullPointerException e) {
					logError(e);
				} catch (Exception e) {
					logError(e);
				}
				return retval;
			}
		} else if (version >= 16) {
			int channelsMask = 0;
			int chMask = 0;
			int chIndex = 0;
			int[] allChannels = null;
			int[] ChList = null;
			String region_code = SystemProperties.get("region code", "00000000");

				// If its region code C007,and if selected band is not 2.4 GHz ,return.
				if (region_code.contains("C007")
						&& band != BAND.BAND_2_4_GHz) {
					return ChList;
				}

				// The region check runs first, so under region code C007 BAND_AUTO returns null
				// instead of the 2.4 GHz channels alone.
				if (band == BAND.BAND_AUTO)
					return getEnabledChannelsForAll();

				if (band == BAND.BAND_2_4_GHz) {
					// 0x1FFF sets bits 0 to 12 only, so channels 1 to 13 are listed and
					// allChannels[13] stays 0. The zero filter below drops it.
					chMask = 0x1FFF;
					allChannels = new int[14];
					for (int i = 1, j = 0; i <= 14; i++) {
						if ((chMask & (1 << (i - 1))) != 0)
							allChannels[j++] = i;
					}
					chIndex = 14;
				} else if (band == BAND.BAND_5_0_GHz) {
					// 0xFFFFFF sets all 24 bits, so indices 1 to 24 are listed; arrange later
					// turns them into channel numbers.
					chMask = 0xFFFFFF;
					allChannels = new int[24];
					for (int i = 1, j = 0; i <= 24; i++) {
						if ((chMask & (1 << (i - 1))) != 0)
							allChannels[j++] = i;
					}
					chIndex = 24;
				}

				// Bit j of the mask returned for Enabled marks the channel at position j+1 of this
				// band as enabled.
				channelsMask = mFusion.getWifiBandChannels(band,
						WifiChannelType.Enabled);
				ChList = new int[allChannels.length];
				// The three indices move independently. j walks the mask bit positions, i advances
				// through allChannels only on bits set in chMask, and k counts the enabled
				// channels written. Example for 2.4 GHz with channelsMask 0x7FF: bits 0 to 10 are
				// set, so ChList becomes 1 to 11 followed by three zeros.
				for (int i = 0, j = 0, k = 0; i < allChannels.length && j < chIndex; j++) {
					if ((chMask & (1 << j)) != 0) {
						if ((channelsMask & (1 << j)) != 0)
							ChList[k++] = allChannels[i];
						i++;
					}
				}

				/* Drop the unused slots; for 5.0 GHz the channel indices
				 * are then mapped to 802.11 channel numbers.*/
				List<Integer> intList = new ArrayList<Integer>();
				// Zero marks an unused slot, so a value of 0 is never reported. The kept values
				// stay in ascending mask-bit order.
				for(int intCount = 0 ;intCount < ChList.length;intCount++){
					if (ChList[intCount] !=0 ){
						intList.add(ChList[intCount]);
					}
				}
				int arr[] = new int[intList.size()];
				for(int intCount = 0 ;intCount < intList.size();intCount++){
					arr[intCount] = intList.get(intCount);
				}

				// arrange rewrites the array in place. Example: indices [1, 9, 20] become [36,
				// 100, 149].
				return (band==BAND.BAND_5_0_GHz) ? arrange(arr) : arr;
		}else{
			Log.e("FUSION_WRAPPER", "getEnabledChannels(BAND): API not supported");
			return null;
		}
	}

	/**
	 * @brief
	 * To get the Enabled Channels of all bands
	 * @param No input parameters
	 * @return Enabled Channels of all bands
    */
	private int[] getEnabledChannelsForAll() {
		// getEnabledChannels is synchronized and calls this, which calls it again; Java monitors
		// are reentrant, so the same thread reacquires the lock. The result lists 2.4 GHz channels
		// first, then 5 GHz. A null from either call throws NullPointerException, which is not
		// caught here or in the caller.
		int[] temp1 = getEnabledChannels(BAND.BAND_2_4_GHz);
		int[] temp2 = getEnabledChannels(BAND.BAND_5_0_GHz);
		int[] arr = new int[temp1.length + temp2.length];
		System.arraycopy(temp1, 0, arr, 0, temp1.length);
		System.arraycopy(temp2, 0, arr, temp1.length, temp2.length);
		return arr;
	}

	/**
	 * @brief
	 * To convert 5 GHz channel indices to 802.11 channel numbers.
	 * @param a array of channel indices
	 * @return array of channel numbers
	 */
	private int[] arrange(int[] a) {
		// Indices 1 to 8 map in steps of 4 from 36, 9 to 19 from 100, and 20 to 24 from 149. Any
		// other value is left unchanged.
		for (int i = 0; i < a.length; i++) {
			if (a[i] == 1)
				a[i] = 36;
			else if (a[i] == 2)
				a[i] = 40;
			else if (a[i] == 3)
				a[i] = 44;
			else if (a[i] == 4)
				a[i] = 48;
			else if (a[i] == 5)
				a[i] = 52;
			else if (a[i] == 6)
				a[i] = 56;
			else if (a[i] == 7)
				a[i] = 60;
			else if (a[i] == 8)
				a[i] = 64;
			else if (a[i] == 9)
				a[i] = 100;
			else if (a[i] == 10)
				a[i] = 104;
			else if (a[i] == 11)
				a[i] = 108;
			else if (a[i] == 12)
				a[i] = 112;
			else if (a[i] == 13)
				a[i] = 116;
			else if (a[i] == 14)
				a[i] = 120;
			else if (a[i] == 15)
				a[i] = 124;
			else if (a[i] == 16)
				a[i] = 128;
			else if (a[i] == 17)
				a[i] = 132;
			else if (a[i] == 18)
				a[i] = 136;
			else if (a[i] == 19)
				a[i] = 140;
			else if (a[i] == 20)
				a[i] = 149;
			else if (a[i] == 21)
				a[i] = 153;
			else if (a[i] == 22)
				a[i] = 157;
			else if (a[i] == 23)
				a[i] = 161;
			else if (a[i] == 24)
				a[i] = 165;

		}
		return a;
	}

	/**
	 * @brief
	 * To get the Channel List for the selected band and country
	 * @param band Options are BAND_AUTO, BAND_5_0_GHz, BAND_2_4_GHz
	 * @param countryCode Short Name of the Country
	 * @return Channel List for the selected band and country
	*/
	public synchronized int[] getChannelList(BAND band, String countryCode) {
		int[] retval = null;
		errCode = FusionManager.errorCode.NO_ERR;
		Method getChannelList = null;
		if (band == null)
			return retval;
		else if (version == 9
				|| version == 10) {
			if (band == BAND.BAND_AUTO) {
				Log.e("FUSION_WRAPPER", "Invalid option");
				return retval;
			} else {
				try {
					getChannelList = mFusionManagerClass.getMethod(
							"getChannelList", new Class[] { mBandClass,
									String.class });
				} catch (SecurityException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				} catch (NoSuchMethodException e) {
					errCode = FusionManager.errorCode.ERR_UNSUPPORTED;
					logError(e);
					return retval;
				} catch (NullPointerException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				} catch (Exception e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				}
			}
		} else if (version >= 16) {

				try {
					String region_code = SystemProperties.get("region code", "00000000");

					//If its region code C007 and selected band is not 2.4 GHz ,return.
					if (region_code.contains("C007")
							&& band != BAND.BAND_2_4_GHz)
						return retval;

					// As in getEnabledChannels, the region check precedes this, so C007 with
					// BAND_AUTO returns null.
					if (band == BAND.BAND_AUTO)
						return getChannelListForAll(countryCode);

					// Version 16 and later look up getBandChannels, not getChannelList; both take
					// the band object and the country code.
					getChannelList = mFusionManagerClass.getMethod(
							"getBandChannels", new Class[] { mBandClass,
									String.class });
				} catch (SecurityException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				} catch (NoSuchMethodException e) {
					errCode = FusionManager.errorCode.ERR_UNSUPPORTED;
					logError(e);
					return retval;
				} catch (NullPointerException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				} catch (Exception e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				}
		}else{
			Log.e("FUSION_WRAPPER", "getChannelList(BAND,String): Operation not supported");
		}
		// Supported branches that do not return reach here with getChannelList set. On any other
		// version it is still null, so invoke throws NullPointerException, caught below: the
		// result is null and errCode becomes ERR_FAILURE.
		try {
			retval = (int[]) getChannelList.invoke(mFusionManager,
					toBandClass(band), countryCode);
		} catch (IllegalArgumentException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (IllegalAccessException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (InvocationTargetException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (NullPointerException e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		} catch (Exception e) {
			errCode = FusionManager.errorCode.ERR_FAILURE;
			logError(e);
		}
		return retval;
	}

	/**
     * @brief
     * To get the Channel list of all bands
     * @param  countryCode Short Name of the country
     * @return Channel list of all bands
    */
	private int[] getChannelListForAll(String countryCode) {
		// Same order and reentrancy as getEnabledChannelsForAll. Each nested call resets errCode,
		// so afterwards it reflects the 5 GHz lookup. A null from either call throws
		// NullPointerException here. getChannelList catches it and returns null with ERR_FAILURE.
		int[] temp1 = getChannelList(BAND.BAND_2_4_GHz, countryCode);
		int[] temp2 = getChannelList(BAND.BAND_5_0_GHz, countryCode);
		int[] arr = new int[temp1.length + temp2.length];
		System.arraycopy(temp1, 0, arr, 0, temp1.length);
		System.arraycopy(temp2, 0, arr, temp1.length, temp2.length);
		return arr;
	}

	/**
	 * @brief
	 * To get the supported DFS Channel List for the selected band and country
	 * @param band Options are BAND_5_0_GHz, BAND_2_4_GHz
	 * @param countryCode Short Name of the Country
	 * @return Supported DFS Channel List for the selected band and country
	*/
	public synchronized int[] getDFSChannels(BAND band, String countryCode) {
		int[] retval = null;
		errCode = FusionManager.errorCode.NO_ERR;
		// DFS channels exist only on versions 9 and 10. Elsewhere the result is null while errCode
		// stays NO_ERR.
		if (version == 9
				|| version == 10) {
			if (band == BAND.BAND_AUTO || band == null) {
				Log.e("FUSION_WRAPPER", "Invalid option");
				return retval;
			} else {
				Method DFSChannels = null;
				try {
					DFSChannels = mFusionManagerClass.getMethod(
							"getDFSChannels", new Class[] { mBandClass,
									String.class });
				} catch (SecurityException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				} catch (NoSuchMethodException e) {
					errCode = FusionManager.errorCode.ERR_UNSUPPORTED;
					logError(e);
					return retval;
				} catch (Exception e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
					return retval;
				}
				try {
					retval = (int[]) DFSChannels.invoke(mFusionManager,
							toBandClass(band), countryCode);
				} catch (IllegalArgumentException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
				} catch (IllegalAccessException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
				} catch (InvocationTargetException e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
				} catch (Exception e) {
					errCode = FusionManager.errorCode.ERR_FAILURE;
					logError(e);
				}
			}
		}else{
			Log.e("FUSION_WRAPPER", "getDFSChannels(BAND, String): API not supported");
		}
		return retval;
	}
}
