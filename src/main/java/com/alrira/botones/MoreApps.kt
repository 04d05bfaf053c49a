/*
 * Fetches the app list from the web service's apps route and shows it in a vertical list. The
 * layout and its layout manager are ready at once, but the adapter is attached only when the reply
 * arrives, so the list stays empty until then. On failure it stays empty and only a log line is
 * written.
 */
package com.alrira.botones

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.alrira.botones.databinding.MoreAppsFragmentBinding
import com.android.volley.toolbox.JsonArrayRequest

/**
 * The maker's other apps, as the web service lists them.
 */
class MoreApps : Fragment() {

    companion object {
        fun newInstance() = MoreApps()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = MoreAppsFragmentBinding.inflate(inflater, container, false)
        binding.pagerApp.layoutManager = LinearLayoutManager(binding.root.context)

        // This constructor sends a GET with no body; each element must carry all ten string keys,
        // or getString throws JSONException inside the listener.
        request.add(JsonArrayRequest(servidor + "apps", { lista ->
            val apps = ArrayList<Apps>()
            for (i in 0 until lista.length()) {
                val app = lista.getJSONObject(i)
                apps.add(Apps(app.getString("titulo"), app.getString("subtitulo"), app.getString("rutaIcono"),
                    app.getString("color"), app.getString("esferas"), app.getString("promocion"),
                    app.getString("esferasPromocion"), app.getString("validez"), app.getString("enlace"),
                    app.getString("idApp")))
            }
            // Rows keep the order the service sends; a new adapter replaces the list each time the
            // view is created.
            binding.pagerApp.adapter = AppsAdapter(apps)
        }, { Log.e(TAG, "Servicio web apps: $it") }))
        return binding.root
    }
}
