package com.welnetra.common.ui.mulu

import androidx.appcompat.app.AppCompatActivity

/** The main page the launch screens open; its tabs come with the main-page work (see README). */
class MuLuPageActivity : AppCompatActivity()
