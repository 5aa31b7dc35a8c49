/*
 * Captures List<LabMetricSwitcherMember> as a runtime type so Gson can deserialize lists of
 * switcher members.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import com.google.gson.reflect.TypeToken

class LabMetricMemberTypeToken : TypeToken<List<LabMetricSwitcherMember>>()
