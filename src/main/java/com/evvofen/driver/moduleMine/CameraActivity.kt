package com.evvofen.driver.moduleMine
