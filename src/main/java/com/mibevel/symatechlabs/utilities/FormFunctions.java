/*
 * Validates form input before it is sent. Each hasValue overload takes any number of fields and
 * returns false at the first empty one. A call with no fields at all returns true.
 */
package com.mibevel.symatechlabs.utilities;

import android.widget.EditText;
import android.widget.Spinner;

public class FormFunctions {

    /**
     * True when every field holds text other than white space.
     */
    public boolean hasValue(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (editText.getText().toString().trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every spinner has an item selected.
     */
    public boolean hasValue(Spinner... spinners) {
        for (Spinner spinner : spinners) {
            if (spinner.getSelectedItem() == null) {
                return false;
            }
        }
        return true;
    }
}
