/*
 * A serializable pair of a file's name and path.
 */
package com.evvofen.driver.moduleOrder.model

import java.io.Serializable

data class FileModel(val fileName: String, val filePath: String) : Serializable
