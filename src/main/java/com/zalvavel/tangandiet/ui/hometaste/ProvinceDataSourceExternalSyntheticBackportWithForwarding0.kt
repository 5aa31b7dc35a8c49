package com.zalvavel.tangandiet.ui.hometaste
