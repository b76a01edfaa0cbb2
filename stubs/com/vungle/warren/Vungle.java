// Stand-in for the Vungle SDK, which no registry here serves: only the consent values it is given.
package com.vungle.warren;

public class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }
}
