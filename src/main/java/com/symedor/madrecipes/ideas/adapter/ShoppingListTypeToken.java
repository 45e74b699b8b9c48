/*
 * Gives Gson the full generic type ArrayList<ShoppingList>, which a plain class literal cannot
 * carry at runtime.
 */
package com.symedor.madrecipes.ideas.adapter;

import com.symedor.madrecipes.ideas.model.ShoppingList;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class ShoppingListTypeToken
	extends TypeToken<ArrayList<ShoppingList>>
{
	/**
	 * Package-private, so only code in this package can create the token.
	 */
	ShoppingListTypeToken() {}
}
