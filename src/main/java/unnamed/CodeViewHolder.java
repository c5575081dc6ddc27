/*
 * Caches the code TextView that DisorderListAdapter keeps as a row's tag.
 */
package unnamed;

import android.widget.TextView;

final class CodeViewHolder
{
    TextView codeView;
    
    CodeViewHolder()
    {
        super();
    }
}
