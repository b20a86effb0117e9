/*
 * Handles the confirm button of an add-agenda-item dialog. The trimmed text of the EditText
 * becomes the task of a new AgendaItem, which is appended to the fragment's meeting agenda. The
 * agenda is then repopulated, the RecyclerView is scrolled to the new item and the dialog is
 * cancelled.
 */
package app.company

import android.content.DialogInterface
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.seltera.beaconforce.R
import com.seltera.beaconforce.domain.models.AgendaItem
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment

class AddAgendaItemListener: DialogInterface.OnClickListener {
    
    val input: EditText
    val fragment: MeetingDetailsDialogFragment
    
    constructor(input: EditText, fragment: MeetingDetailsDialogFragment) {
        this.input = input
        this.fragment = fragment
    }
    
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val item = AgendaItem()
    
        // Blank input is not rejected, so whitespace-only text yields an item with an empty task.
        item.task = input.text.toString().trim()
        fragment.meeting.agenda.add(item)
       
        fragment.populateAgenda()
        
        val view = fragment.view
        val rvAgenda = view?.findViewById<RecyclerView>(R.id.recyclerAgenda)
        
        // Position of the newly added item
        val index = fragment.meeting.agenda.size - 1
        // With three items after the add, this scrolls to position 2.
        rvAgenda!!.scrollToPosition(index)
        
        dialog!!.cancel()
    }
}
