/*
 * Supplies a new HouseFilterAdapter with its own empty list on each call.
 */
package com.obtalor.oneroof.ui_app.location

import com.obtalor.oneroof.adapter.HouseFilterAdapter

internal object AdapterFactory : () -> HouseFilterAdapter {

    override fun invoke(): HouseFilterAdapter {
        return HouseFilterAdapter(ArrayList())
    }

}
