/*
 * Enumerates the licence kinds, giving each Creative Commons constant a deed URL and a readable
 * label, and turning a constant's exact name back into a value. The two switches are kept by hand,
 * so a constant added without a case in both gets a null URL and falls back to its raw name as its
 * label. Parsing matches name(), not the label, so the two forms do not round-trip.
 */
package privetix.utils.java;

public enum Licence {
	
	C,
	C_INCORRECT,
	PD,
	OWN,
	
	CC_BY_1_0,
	CC_BY_2_0,
	CC_BY_2_5,
	CC_BY_3_0,
	CC_BY_4_0,
	
	CC_BY_SA_1_0,
	CC_BY_SA_2_0,
	CC_BY_SA_2_5,
	CC_BY_SA_3_0,
	CC_BY_SA_4_0,
	
	CC_BY_3_0_CZ,
	CC_BY_SA_3_0_CZ,
	
	CC_BY_2_0_DE,
	CC_BY_3_0_DE,
	CC_BY_SA_2_0_DE,
	CC_BY_SA_3_0_DE,
	
	CC_BY_SA_2_0_IT,
	
	CC_BY_SA_3_0_NL,
	
	;
	
	/**
	 * Returns the Creative Commons deed address. C, C_INCORRECT, PD and OWN have no case and reach
	 * the null return, so callers must handle null.
	 */
	public String getUrl() {
		switch (this) {
			case CC_BY_1_0:
				return "http://creativecommons.org/licenses/by/1.0/";
			case CC_BY_2_0:
				return "http://creativecommons.org/licenses/by/2.0/";
			case CC_BY_2_5:
				return "http://creativecommons.org/licenses/by/2.5/";
			case CC_BY_3_0:
				return "http://creativecommons.org/licenses/by/3.0/";
			case CC_BY_4_0:
				return "http://creativecommons.org/licenses/by/4.0/";
			
			case CC_BY_SA_1_0:
				return "http://creativecommons.org/licenses/by-sa/1.0/";
			case CC_BY_SA_2_0:
				return "http://creativecommons.org/licenses/by-sa/2.0/";
			case CC_BY_SA_2_5:
				return "http://creativecommons.org/licenses/by-sa/2.5/";
			case CC_BY_SA_3_0:
				return "http://creativecommons.org/licenses/by-sa/3.0/";
			case CC_BY_SA_4_0:
				return "http://creativecommons.org/licenses/by-sa/4.0/";
	
			case CC_BY_3_0_CZ:
				return "http://creativecommons.org/licenses/by/3.0/cz/";
			case CC_BY_SA_3_0_CZ:
				return "http://creativecommons.org/licenses/by-sa/3.0/cz/";
				
			case CC_BY_2_0_DE:
				return "http://creativecommons.org/licenses/by/2.0/de/";
			case CC_BY_3_0_DE:
				return "http://creativecommons.org/licenses/by/3.0/de/";
			case CC_BY_SA_2_0_DE:
				return "http://creativecommons.org/licenses/by-sa/2.0/de/";
			case CC_BY_SA_3_0_DE:
				return "http://creativecommons.org/licenses/by-sa/3.0/de/";
				
			case CC_BY_SA_2_0_IT:
				return "http://creativecommons.org/licenses/by-sa/2.0/it/";
				
			// The only entry that uses https and points at the English deed page rather than the
			// licence folder.
			case CC_BY_SA_3_0_NL:
				return "https://creativecommons.org/licenses/by-sa/3.0/nl/deed.en";
		}
		return null;
	}
	
	@Override
	public String toString() {
		switch(this) {
			
			case C:
				return "C";
			case C_INCORRECT:
				return "C INCORRECT";
				
			case CC_BY_1_0:
				return "CC BY 1.0";
			case CC_BY_2_0:
				return "CC BY 2.0";
			case CC_BY_2_5:
				return "CC BY 2.5";
			case CC_BY_3_0:
				return "CC BY 3.0";
			case CC_BY_4_0:
				return "CC BY 4.0";
				
			case CC_BY_SA_1_0:
				return "CC BY-SA 1.0";
			case CC_BY_SA_2_0:
				return "CC BY-SA 2.0";
			case CC_BY_SA_2_5:
				return "CC BY-SA 2.5";
			case CC_BY_SA_3_0:
				return "CC BY-SA 3.0";
			case CC_BY_SA_4_0:
				return "CC BY-SA 4.0";
				
			case CC_BY_3_0_CZ:
				return "CC BY 3.0 CZ";
			case CC_BY_SA_3_0_CZ:
				return "CC BY-SA 3.0 CZ";
				
			case CC_BY_2_0_DE:
				return "CC BY 2.0 DE";
			case CC_BY_3_0_DE:
				return "CC BY 3.0 DE";
			case CC_BY_SA_2_0_DE:
				return "CC BY-SA 2.0 DE";
			case CC_BY_SA_3_0_DE:
				return "CC BY-SA 3.0 DE";
				
			case CC_BY_SA_2_0_IT:
				return "CC BY-SA 2.0 IT";
				
			case CC_BY_SA_3_0_NL:
				return "CC BY-SA 3.0 NL";
		}
		// PD and OWN have no case, so they print as their constant names through the default
		// Enum.toString.
		return super.toString();
	}
	
	/**
	 * Case-sensitive match on the constant name: "CC_BY_3_0" gives CC_BY_3_0, while the label "CC
	 * BY 3.0" or a null argument throws IllegalArgumentException.
	 */
	public static Licence parseLicence(String string) {
		for(Licence l : Licence.values()) {
			if(l.name().equals(string)) {
				return l;
			}
		}
		throw new IllegalArgumentException("No such licence '" + string + "'");
	}
	
}
