/*
 * Called with the picked date on each change, and on confirm with the clicked view.
 */
package picker

import android.view.View
import java.util.Date

interface TimePickerListener {
    fun onConfirm(date: Date, v: View)
    fun onChanged(date: Date)
}
