// Stand-in for the scale SDK's renamed copy of Gson (com.dornenex.gson.reflect): hands on to the
// served com.google.gson.reflect.TypeToken.
package com.dornenex.gson.reflect

typealias TypeToken<T> = com.google.gson.reflect.TypeToken<T>
