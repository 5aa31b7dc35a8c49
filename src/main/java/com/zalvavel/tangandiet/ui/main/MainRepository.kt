/*
 * Defines a repository that only inherits BaseRepository, adding no members.
 */
package com.zalvavel.tangandiet.ui.main

import com.zalvavel.tangandiet.base.BaseRepository

class MainRepository : BaseRepository() {
}
