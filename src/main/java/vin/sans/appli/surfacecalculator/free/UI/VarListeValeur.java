package vin.sans.appli.surfacecalculator.free.UI;

import java.util.ArrayList;

/**
 * Value list of the room open in UIClass's edit dialog, indexed as in Traitement_Xml.SaveNewPiece.
 * getVal returns the list itself, not a copy, so PutValue changes what callers hold.
 */
public class VarListeValeur {
    private static ArrayList<String> Val;

    public static void setVal(ArrayList<String> val) {
        Val = val;
    }

    public static ArrayList<String> getVal() {
        return Val;
    }

    public static void PutValue(int index, String value) {
        Val.set(index, value);
    }
}
