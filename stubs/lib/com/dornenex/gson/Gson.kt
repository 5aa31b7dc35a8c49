// Stand-in for the scale SDK's renamed copy of Gson (com.dornenex.gson): hands on to the served
// com.google.gson.
package com.dornenex.gson

typealias Gson = com.google.gson.Gson
