/*
 * Turns regex matches in text into clickable spans that open WebViewOnlyActivity. The public
 * TextView overload copies the text into a SpannableString. The Spannable overload builds a prefix
 * list, scans matches, filters them, normalises each URL with makeUrl and attaches a span with
 * applyLink. The text is written back and a LinkMovementMethod installed only when at least one
 * link was added.
 */
package com.zalvatra.mostown.libraries

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import com.zalvatra.mostown.WebViewOnlyActivity
import java.util.regex.Matcher
import java.util.regex.Pattern

object MyLinkify {

    class WebViewActivityURLSpan(
        url: String,
        var toolbarTitle: String?,
        var html: String?,
        var isClubStyle: Boolean
    ) :URLSpan(url) {
        /**
         * Starts WebViewOnlyActivity with the span's URL, adding the toolbar title and HTML extras
         * only when they are non-null.
         */
        override fun onClick(widget: View) {
            val url = this.getURL()
            val i = Intent(widget.context, WebViewOnlyActivity::class.java)
            i.putExtra("url", url)
            if (toolbarTitle != null) {
                i.putExtra("toolbar_text", toolbarTitle)
            }
            if (html != null) {
                i.putExtra("html", html)
            }
            widget.context.startActivity(i)
        }
    }



    /**
     * Turns every match of [pattern] in the text of [text] into a link that opens
     * in [WebViewOnlyActivity].
     */
    fun addLinks(
        text: TextView, pattern: Pattern,
        scheme: String?,
        matchFilter: Linkify.MatchFilter?, transformFilter: Linkify.TransformFilter?,
        toolbarTitle: String?, html: String?, isClubStyle: Boolean
    ) {
        // Delegates with no extra schemes, so only the single scheme is used as a prefix.
        addLinks(text, pattern, scheme, null, matchFilter, transformFilter, toolbarTitle, html, isClubStyle)
    }

    private fun addLinks(
        text: TextView,
        pattern: Pattern,
        scheme: String?,
        schemes: Array<String>?,
        matchFilter: Linkify.MatchFilter?,
        transformFilter: Linkify.TransformFilter?,
        toolbarTitle: String?,
        html: String?,
        isClubStyle: Boolean
    ) {
        val s = SpannableString.valueOf(text.text)
        // The TextView is left untouched when nothing matched.
        if (addLinks(s, pattern, scheme, schemes, matchFilter, transformFilter, toolbarTitle, html, isClubStyle)) {
            text.text = s
            addLinkMovementMethod(text)
        }
    }

    /**
     * Applies a [WebViewActivityURLSpan] to every accepted match of [pattern] in [span].
     *
     * @return `true` if at least one link was applied, `false` otherwise
     */
    fun addLinks(span: Spannable, pattern: Pattern, scheme: String?,
                 schemes: Array<String>?,
                 matchFilter: Linkify.MatchFilter?, transformFilter: Linkify.TransformFilter?,
                 toolbarTitle: String?, html: String?, isClubStyle: Boolean): Boolean {
        val prefix = scheme ?: ""
        val vs = if (schemes == null || schemes.isEmpty()) emptyArray<String>() else schemes
        val schemes_copy = arrayOfNulls<String>(vs.size + 1)
        schemes_copy[0] = prefix
        run {
            var index = 0
            val vs_length = vs.size
            while (index < vs_length) {
                schemes_copy[index + 1] = vs[index]
                index++
            }
        }

        var hasMatches = false
        val m = pattern.matcher(span)
        // Each find resumes after the previous match, so spans never overlap.
        while (m.find()) {
            val start = m.start()
            val end = m.end()
            // A null filter accepts every match.
            val allowed = matchFilter?.acceptMatch(span, start, end) ?: true
            if (allowed) {
                val url = m.group(0)
                // The span covers the original matched range even when the URL it carries was
                // transformed or prefixed.
                applyLink(
                    makeUrl(url, schemes_copy, m, transformFilter),
                    start,
                    end,
                    span,
                    toolbarTitle,
                    html,
                    isClubStyle
                )
                hasMatches = true
            }
        }

        return hasMatches
    }

    /**
     * Installs a [LinkMovementMethod] so the links can be clicked, if the TextView allows it.
     */
    private fun addLinkMovementMethod(t: TextView) {
        val m = t.movementMethod
        // Any existing non-link movement method is replaced, but only if the TextView has
        // linksClickable set.
        if ((m == null || m !is LinkMovementMethod) && t.linksClickable) {
            t.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Transforms matched text into the URL to be turned into a link.
     */
    private fun makeUrl(
        url: String,
        prefixes: Array<String?>,
        m: Matcher?,
        filter: Linkify.TransformFilter?
    ): String {
        var url = url
        // The transform runs before the prefix check, so prefixes are matched against the
        // transformed URL.
        if (filter != null) {
            url = filter.transformUrl(m, url)
        }

        var hasPrefix = false

        // Prefixes are compared case-insensitively in array order, and the first hit wins.
        // Elements are never null here because the caller fills every slot.
        for (i in prefixes.indices) {
            if (url.regionMatches(
                    0, prefixes[i]!!, 0,
                    prefixes[i]!!.length, true
                )
            ) {
                hasPrefix = true

                // Fix capitalization if necessary
                if (!url.regionMatches(0, prefixes[i]!!, 0, prefixes[i]!!.length)) {
                    url = prefixes[i] + url.substring(prefixes[i]!!.length)
                }

                break
            }
        }

        if (!hasPrefix && prefixes.isNotEmpty()) {
            url = prefixes[0] + url
        }

        return url
    }

    /**
     * Applies a regex match for a given link to the text and turns that link into a [WebViewActivityURLSpan].
     */
    private fun applyLink(
        url: String, start: Int, end: Int,
        text: Spannable,
        toolbarTitle: String?,
        html: String?,
        isClubStyle: Boolean
    ) {
        val span = WebViewActivityURLSpan(url, toolbarTitle, html, isClubStyle)

        // With exclusive-exclusive flags, text typed at either edge of the link does not extend
        // it.
        text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

}
