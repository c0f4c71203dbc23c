package com.weldavio.meeting.constant

object Constant {

    object File {

        /**
         * Document types the resume/notes upload offers in the picker: the formats the file-extract
         * upload reads (pdf, Word, text, markdown, PowerPoint, Excel).
         */
        fun getMimeMapTable(): Array<String> {
            return arrayOf(
                "application/pdf",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "text/plain",
                "text/markdown",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            )
        }
    }
}
