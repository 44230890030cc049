/*
 * Shows the placeholder layout and hands its premium offer button a PremiumClickListener bound to
 * this fragment.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cytanex.mywaterapp.R

class PlaceholderFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        val v = inflater.inflate(R.layout.fragment_placeholder, container, false)
        v.findViewById<View>(R.id.premiumOfferButton)
            .setOnClickListener(PremiumClickListener(this))
        return v
    }

}
