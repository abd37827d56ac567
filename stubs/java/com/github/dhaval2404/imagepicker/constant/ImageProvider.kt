// Stand-in for ImagePicker's ImageProvider (com.github.dhaval2404.imagepicker): where the image comes from.
package com.github.dhaval2404.imagepicker.constant

enum class ImageProvider { BOTH }
