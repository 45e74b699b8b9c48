/*
 * Carries the full ArrayList<Filter> type to Gson, which erased generics cannot.
 */
package com.symedor.madrecipes.ideas.custom

import com.symedor.madrecipes.ideas.model.Filter
import com.google.gson.reflect.TypeToken

internal class FilterListType : TypeToken<ArrayList<Filter>>() {
}
