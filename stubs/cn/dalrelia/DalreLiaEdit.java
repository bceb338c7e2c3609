// Stand-in for the pass-guard SDK's secure password field (cn.dalrelia), which no registry serves
// (its encryption is a native library): a plain password EditText.
package cn.dalrelia;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class DalreLiaEdit extends EditText {
    public DalreLiaEdit(Context context) {
        this(context, null);
    }

    public DalreLiaEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
