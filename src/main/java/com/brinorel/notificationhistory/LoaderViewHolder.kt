/*
 * Row holder for the paging loader, inflated from item_generic_loader with the given parent.
 */
package com.brinorel.notificationhistory

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.audio.inflate

class LoaderViewHolder(rootView: ViewGroup) :
        RecyclerView.ViewHolder(rootView.inflate(R.layout.item_generic_loader))
