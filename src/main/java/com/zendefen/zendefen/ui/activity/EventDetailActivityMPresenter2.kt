package com.zendefen.zendefen.ui.activity
