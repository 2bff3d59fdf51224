/*
 * Gives the app's screens, and Java restart code, one way to call Material 3 with the Composer
 * passed by hand. Placeholder icons draw coloured shapes at a shared default size. emit runs a
 * body inside a restart group and registers a restart object that re-runs it. IconsKt maps
 * nullable or zero arguments onto Material defaults: colours arrive as packed Longs, text units as
 * packed Longs, and Dp values as Floats. Its Updater-style helpers and colour getters expose
 * Compose pieces that Java cannot call directly.
 */
@file:JvmName("IconArt")

package com.calrivik.library.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.ListItemColors
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.ListItemElevation
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.calrivik.cast.R
import androidx.compose.material3.Button as M3Button
import androidx.compose.material3.Card as M3Card
import androidx.compose.material3.CircularProgressIndicator as M3CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider as M3HorizontalDivider
import androidx.compose.material3.IconButton as M3IconButton
import androidx.compose.material3.ListItem as M3ListItem
import androidx.compose.material3.OutlinedButton as M3OutlinedButton
import androidx.compose.material3.OutlinedTextField as M3OutlinedTextField
import androidx.compose.material3.Scaffold as M3Scaffold
import androidx.compose.material3.Text as M3Text
import androidx.compose.material3.TextButton as M3TextButton
import androidx.compose.material3.TopAppBar as M3TopAppBar

/** Where an app bar puts its title. */
enum class AppBarAlignment { Start, Center }

/** How tall an app bar is. */
enum class AppBarSize { Small, Medium, Large }

/**
 * The default size for every icon here and for the IconsLambda restart objects below.
 */
private val IconSize = DpSize(24.dp, 24.dp)

/** The icons' art is missing: each is a plain placeholder shape, told apart by its colour. */
@Composable
private fun Placeholder(modifier: Modifier, size: DpSize, color: Color, shape: Shape) =
    Box(modifier.size(size).background(color, shape))

/**
 * Like the other placeholders, it draws only a filled shape of the given size, with no art or
 * semantics of its own.
 */
@Composable
fun IconScreenShare(modifier: Modifier = Modifier, size: DpSize = IconSize) =
    Placeholder(modifier, size, Color(0xFF42A5F5), RoundedCornerShape(4.dp))

/** The scan action is an icon button with no text: its placeholder, a pill, carries a word. */
@Composable
fun IconRefresh(modifier: Modifier = Modifier, size: DpSize = IconSize) =
    Box(modifier.height(size.height).background(Color(0xFF66BB6A), CircleShape).padding(horizontal = 4.dp), contentAlignment = Alignment.Center) {
        // The pill's height follows size, but its width comes from the word plus 4 dp of padding
        // on each side, so size.width is ignored. One line without soft wrap keeps the word from
        // breaking.
        M3Text(stringResource(R.string.cast_scan_word), color = Color.Black, fontSize = 11.sp, lineHeight = 12.sp, maxLines = 1, softWrap = false)
    }

@Composable
fun IconClose(modifier: Modifier = Modifier, size: DpSize = IconSize) =
    Placeholder(modifier, size, Color(0xFFEF5350), CircleShape)

/**
 * The tint can be overridden. IconCastConnected_iJQMabo passes the same colour as its fallback, so
 * a zero tint from Java matches this default.
 */
@Composable
fun IconCastConnected(modifier: Modifier = Modifier, size: DpSize = IconSize, tint: Color = Color(0xFFFFCA28)) =
    Placeholder(modifier, size, tint, RoundedCornerShape(4.dp))

@Composable
fun IconTv(modifier: Modifier = Modifier, size: DpSize = IconSize, tint: Color = Color(0xFF9E9E9E)) =
    Placeholder(modifier, size, tint, RoundedCornerShape(2.dp))

/**
 * The cast is unchecked for a generic T, so a wrong type surfaces as a ClassCastException only
 * where the result is used.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any?.cast(): T = this as T

/**
 * Runs [content] with an explicit [Composer] in a restart group whose scope re-runs through
 * [restart], a restart lambda of this app's (a (Composer, Int) function).
 */
internal fun Composer.emit(key: Int, restart: Any, content: @Composable () -> Unit) {
    // The key must match on every pass for this group to line up with its slots from the previous
    // composition.
    startRestartGroup(key)
    // content is called as a (Composer, Int) function on this composer, with 1 as its changed
    // argument.
    content.cast<(Composer, Int) -> Unit>()(this, 1)
    // endRestartGroup returns null when the body read no state, so no scope is registered then.
    // Otherwise restart must be a (Composer, Int) function, or the cast fails when the scope
    // recomposes.
    endRestartGroup()?.updateScope(restart.cast())
}

/**
 * Material 3 under the names and parameter lists that the Java restart lambdas and the Cast screen
 * call, with the composer and the changed flags passed explicitly. Each runs its content in a
 * restart group whose scope re-runs it through its restart lambda. A null or zero argument that
 * Compose would default takes Material 3's default.
 */
@OptIn(ExperimentalMaterial3Api::class)
object IconsKt {
    /**
     * A null slot becomes an empty composable, so Material's non-null slot parameters always get a
     * value.
     */
    private fun (@Composable () -> Any?)?.slot(): @Composable () -> Unit = this?.cast() ?: {}

    /** Compose values whose constructors take Dp or other inline classes, for Java. */
    @JvmStatic
    fun paddingValues(start: Float, top: Float, end: Float, bottom: Float) = PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

    @JvmStatic
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

    @JvmStatic
    fun numberPasswordKeyboard() = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)

    /** A TextUnit's packed form: its unit type in the high word (1 sp, 2 em), its value's bits in the low. */
    private fun textUnit(packed: Long): TextUnit {
        // Worked example: (1L shl 32) or 16f.toRawBits().toLong() gives 16.sp, and a high word of
        // 2 gives em. Any other high word, including 0L as a whole, gives Unspecified.
        val value = Float.fromBits(packed.toInt())
        return when (packed ushr 32) { 1L -> value.sp; 2L -> value.em; else -> TextUnit.Unspecified }
    }

    /**
     * 0L selects the fallback; any other value is read back as a packed Color. A colour whose
     * packed value is 0L therefore cannot be passed.
     */
    private fun colorOr(value: Long, fallback: Color) = if (value == 0L) fallback else Color(value.toULong())

    @JvmStatic
    fun Text__4IGK_g(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, letterSpacing: Long, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
        composer: Composer, changed: Int, default: Int,
    ) = composer.emit(
        -1812400000,
        TextLambda(text, modifier, color, fontSize, letterSpacing, lineHeight, overflow, softWrap, maxLines, minLines, style, changed, default),
    ) {
        // Overflow code 2 is Ellipsis, 3 is Visible, and anything else is Clip. maxLines 0 becomes
        // unlimited and minLines 0 becomes 1. Default bit 0x1000 forces softWrap on, and bit
        // 0x10000, or a null style, takes LocalTextStyle.
        M3Text(
            text, modifier ?: Modifier, colorOr(color, Color.Unspecified),
            fontSize = textUnit(fontSize), letterSpacing = textUnit(letterSpacing), lineHeight = textUnit(lineHeight),
            overflow = when (overflow) { 2 -> TextOverflow.Ellipsis; 3 -> TextOverflow.Visible; else -> TextOverflow.Clip },
            softWrap = softWrap || default and 0x1000 != 0,
            maxLines = if (maxLines <= 0) Int.MAX_VALUE else maxLines,
            minLines = if (minLines <= 0) 1 else minLines,
            style = if (style == null || default and 0x10000 != 0) LocalTextStyle.current else style,
        )
    }

    @JvmStatic
    fun Button(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, contentPadding: PaddingValues?, content: @Composable RowScope.() -> Any?,
        composer: Composer, changed: Int, changed1: Int,
    ) = composer.emit(-1812400001, ButtonLambda(onClick, modifier, enabled, shape, colors, elevation, contentPadding, content.cast(), changed, changed1)) {
        // Each null part takes the filled button's default, and content is cast back to the
        // RowScope lambda Material expects.
        M3Button(
            onClick, modifier ?: Modifier, enabled, shape ?: ButtonDefaults.shape, colors ?: ButtonDefaults.buttonColors(),
            elevation ?: ButtonDefaults.buttonElevation(), contentPadding = contentPadding ?: ButtonDefaults.ContentPadding, content = content.cast(),
        )
    }

    @JvmStatic
    fun TextButton(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        contentPadding: PaddingValues?, content: @Composable RowScope.() -> Any?, composer: Composer, changed: Int,
    ) = composer.emit(-1812400002, TextButtonLambda(onClick, modifier, enabled, shape, colors, contentPadding, content.cast(), changed)) {
        // Text buttons use their own shape, colours and narrower TextButtonContentPadding, not the
        // filled button's.
        M3TextButton(
            onClick, modifier ?: Modifier, enabled, shape ?: ButtonDefaults.textShape, colors ?: ButtonDefaults.textButtonColors(),
            contentPadding = contentPadding ?: ButtonDefaults.TextButtonContentPadding, content = content.cast(),
        )
    }

    @JvmStatic
    fun OutlinedButton(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        contentPadding: PaddingValues?, content: @Composable RowScope.() -> Any?, composer: Composer, changed: Int,
    ) = composer.emit(-1812400003, OutlinedButtonLambda(onClick, modifier, enabled, shape, colors, contentPadding, content.cast(), changed)) {
        // The outlined button takes the outlined shape and colours but shares the filled button's
        // padding.
        M3OutlinedButton(
            onClick, modifier ?: Modifier, enabled, shape ?: ButtonDefaults.outlinedShape, colors ?: ButtonDefaults.outlinedButtonColors(),
            contentPadding = contentPadding ?: ButtonDefaults.ContentPadding, content = content.cast(),
        )
    }

    @JvmStatic
    fun IconButton(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?,
        content: @Composable () -> Any?, composer: Composer, changed: Int,
    ) = composer.emit(-1812400004, IconButtonLambda(onClick, modifier, enabled, colors, content.cast(), changed)) {
        // Only the colours have a default here; the content slot must be given.
        M3IconButton(onClick, modifier ?: Modifier, enabled, colors ?: IconButtonDefaults.iconButtonColors(), content = content.cast())
    }

    @JvmStatic
    fun OutlinedTextField(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier?, enabled: Boolean, textStyle: TextStyle?,
        label: (@Composable () -> Any?)?, visualTransformation: VisualTransformation?, keyboardOptions: KeyboardOptions?,
        keyboardActions: KeyboardActions?, singleLine: Boolean, maxLines: Int, minLines: Int, shape: Shape?,
        colors: TextFieldColors?, composer: Composer, changed: Int,
    ) = composer.emit(
        -1812400005,
        OutlinedTextFieldLambda(value, onValueChange, modifier, enabled, textStyle, label.cast(), visualTransformation, keyboardOptions, keyboardActions, singleLine, maxLines, minLines, shape, colors, changed),
    ) {
        // singleLine forces maxLines to 1 whatever was passed. Otherwise maxLines 0 means
        // unlimited, so (false, 0, 0) gives an unbounded field of at least one line. A null label
        // leaves the field without one.
        M3OutlinedTextField(
            value, onValueChange, modifier ?: Modifier, enabled, textStyle = textStyle ?: LocalTextStyle.current, label = label.cast(),
            visualTransformation = visualTransformation ?: VisualTransformation.None,
            keyboardOptions = keyboardOptions ?: KeyboardOptions.Default, keyboardActions = keyboardActions ?: KeyboardActions.Default,
            singleLine = singleLine, maxLines = if (singleLine) 1 else if (maxLines <= 0) Int.MAX_VALUE else maxLines,
            minLines = if (minLines <= 0) 1 else minLines, shape = shape ?: OutlinedTextFieldDefaults.shape,
            colors = colors ?: OutlinedTextFieldDefaults.colors(),
        )
    }

    @JvmStatic
    fun ListItem(
        modifier: Modifier?, enabled: Boolean, headlineContent: @Composable () -> Any?, supportingContent: (@Composable () -> Any?)?,
        colors: ListItemColors?, elevation: ListItemElevation?, contentPadding: PaddingValues?,
        leadingContent: (@Composable () -> Any?)?, composer: Composer, changed: Int,
    ) = composer.emit(
        -1812400006,
        ListItemLambda(modifier, enabled, headlineContent.cast(), supportingContent.cast(), colors, elevation, contentPadding, leadingContent.cast(), changed),
    ) {
        // The nullable supporting and leading slots are passed through as given, so a null omits
        // that part. Null colours, elevation and padding take ListItemDefaults.
        M3ListItem(
            modifier = modifier ?: Modifier, enabled = enabled, content = headlineContent.cast(), supportingContent = supportingContent.cast(),
            leadingContent = leadingContent.cast(), colors = colors ?: ListItemDefaults.colors(),
            elevation = elevation ?: ListItemDefaults.elevation(), contentPadding = contentPadding ?: ListItemDefaults.ContentPadding,
        )
    }

    @JvmStatic
    fun Card(
        modifier: Modifier?, shape: Shape?, colors: CardColors?, elevation: CardElevation?,
        content: @Composable ColumnScope.() -> Any?, composer: Composer, changed: Int,
    ) {
        // The card's restart lambda shares its class with other bodies (CastPickerRestart).
        composer.emit(-1812400007, com.calrivik.cast.ui.CastPickerRestart(modifier ?: Modifier, shape, colors, elevation, content, changed)) {
            // Each null part takes CardDefaults, and the body runs in the card's ColumnScope.
            M3Card(modifier ?: Modifier, shape ?: CardDefaults.shape, colors ?: CardDefaults.cardColors(), elevation ?: CardDefaults.cardElevation(), content = content.cast())
        }
    }

    @JvmStatic
    fun HorizontalDivider_9IZ8Weo(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int) =
        composer.emit(-1812400009, HorizontalDividerLambda(modifier, thickness, color, changed)) {
            // A thickness of 0 or less gives 1 dp, and a zero colour takes the theme's
            // outlineVariant.
            M3HorizontalDivider(
                modifier ?: Modifier, if (thickness > 0f) thickness.dp else 1.dp,
                colorOr(color, androidx.compose.material3.MaterialTheme.colorScheme.outlineVariant),
            )
        }

    /**
     * The restart lambda calls this function again with the captured arguments and the changed
     * flags with bit 1 set.
     */
    @JvmStatic
    fun CircularProgressIndicator_tAjK0ZQ(
        modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, composer: Composer, changed: Int, default: Int,
    ): Unit = composer.emit(-1812400010, { c: Composer, _: Int -> CircularProgressIndicator_tAjK0ZQ(modifier, color, strokeWidth, trackColor, c, changed or 1, default) }) {
        // Zero colours and a non-positive stroke width take ProgressIndicatorDefaults. default is
        // only carried into the restart call, not read here.
        M3CircularProgressIndicator(
            modifier ?: Modifier, colorOr(color, ProgressIndicatorDefaults.circularColor),
            if (strokeWidth > 0f) strokeWidth.dp else ProgressIndicatorDefaults.CircularStrokeWidth,
            colorOr(trackColor, ProgressIndicatorDefaults.circularIndeterminateTrackColor),
        )
    }

    @JvmStatic
    fun Scaffold_zOzJ79U(
        modifier: Modifier?, topBar: (@Composable () -> Any?)?, bottomBar: (@Composable () -> Any?)?,
        snackbarHost: (@Composable () -> Any?)?, floatingActionButton: (@Composable () -> Any?)?, fabPosition: Int,
        containerColor: Long, contentColor: Long, content: @Composable (PaddingValues) -> Any?, composer: Composer, changed: Int,
    ) = composer.emit(
        -1812400011,
        ScaffoldLambda(modifier, topBar.cast(), bottomBar.cast(), snackbarHost.cast(), floatingActionButton.cast(), fabPosition, containerColor, contentColor, content.cast(), changed),
    ) {
        // A zero container takes the theme background. The content colour is derived from the
        // resolved container, so a custom container with contentColor 0 still gets a matching
        // content colour.
        val container = colorOr(containerColor, androidx.compose.material3.MaterialTheme.colorScheme.background)
        // fabPosition 0 is Start, 1 is Center and 3 is EndOverlay; 2 or any other value falls to
        // End. The window insets are always Scaffold's defaults.
        M3Scaffold(
            modifier ?: Modifier, topBar.slot(), bottomBar.slot(), snackbarHost.slot(), floatingActionButton.slot(),
            when (fabPosition) { 0 -> FabPosition.Start; 1 -> FabPosition.Center; 3 -> FabPosition.EndOverlay; else -> FabPosition.End },
            container, colorOr(contentColor, contentColorFor(container)), ScaffoldDefaults.contentWindowInsets, content.cast(),
        )
    }

    @JvmStatic
    fun TopAppBar_iHT_50w(
        title: @Composable () -> Any?, modifier: Modifier?, navigationIcon: (@Composable () -> Any?)?,
        actions: (@Composable () -> Any?)?, expandedHeight: Float, colors: TopAppBarColors?,
        scrollBehavior: TopAppBarScrollBehavior?, composer: Composer, changed: Int,
    ) = composer.emit(
        -1812400012,
        TopAppBarLambda(title.cast(), modifier, navigationIcon.cast(), actions.cast(), expandedHeight, colors, scrollBehavior, changed),
    ) {
        // A null actions slot yields an empty actions row. expandedHeight 0 or less takes the
        // standard bar height.
        M3TopAppBar(
            title.cast(), modifier ?: Modifier, navigationIcon.slot(), { actions?.invoke() },
            if (expandedHeight > 0f) expandedHeight.dp else TopAppBarDefaults.TopAppBarExpandedHeight,
            colors = colors ?: TopAppBarDefaults.topAppBarColors(), scrollBehavior = scrollBehavior,
        )
    }

    /** A Scaffold with an app bar of the given size whose title is placed by [alignment]. */
    @JvmStatic
    fun AppScaffold(
        title: String, modifier: Modifier?, alignment: AppBarAlignment?, size: AppBarSize?,
        content: @Composable (PaddingValues) -> Any?, scrollBehavior: TopAppBarScrollBehavior?,
        navigationIcon: (@Composable () -> Any?)?, actions: (@Composable () -> Any?)?,
        floatingActionButton: (@Composable () -> Any?)?, bottomBar: (@Composable () -> Any?)?, composer: Composer, changed: Int,
    ) = composer.emit(
        -1812400013,
        AppScaffoldLambda(title, modifier, alignment, size, content.cast(), scrollBehavior, navigationIcon.cast(), actions.cast(), floatingActionButton.cast(), bottomBar.cast(), changed),
    ) {
        // Null alignment and size default to Start and Small. This form has no snackbar host.
        AppScaffoldBody({ M3Text(title) }, modifier, alignment ?: AppBarAlignment.Start, size ?: AppBarSize.Small, content, scrollBehavior, navigationIcon, actions, floatingActionButton, bottomBar, null)
    }

    /** The same with a composable title and a snackbar host. */
    @JvmStatic
    fun AppScaffold(
        title: @Composable () -> Any?, modifier: Modifier?, navigationIcon: (@Composable () -> Any?)?,
        actions: (@Composable () -> Any?)?, scrollBehavior: TopAppBarScrollBehavior?,
        floatingActionButton: (@Composable () -> Any?)?, bottomBar: (@Composable () -> Any?)?,
        snackbarHost: (@Composable () -> Any?)?, content: @Composable (PaddingValues) -> Any?,
        composer: Composer, changed: Int, changed1: Int,
    ) = composer.emit(
        -1812400014,
        AppScaffoldNavDisplayLambda(title.cast(), modifier, navigationIcon.cast(), actions.cast(), scrollBehavior, floatingActionButton.cast(), bottomBar.cast(), snackbarHost.cast(), content.cast(), changed, changed1),
    ) {
        // The composable-title form always uses a small, start-aligned bar.
        AppScaffoldBody(title, modifier, AppBarAlignment.Start, AppBarSize.Small, content, scrollBehavior, navigationIcon, actions, floatingActionButton, bottomBar, snackbarHost)
    }

    /**
     * size is checked before alignment, so Medium and Large ignore it; for example Large with
     * Center gives a LargeTopAppBar. Center applies only to a Small bar.
     */
    @Composable
    private fun AppScaffoldBody(
        title: @Composable () -> Any?, modifier: Modifier?, alignment: AppBarAlignment, size: AppBarSize,
        content: @Composable (PaddingValues) -> Any?, scrollBehavior: TopAppBarScrollBehavior?,
        navigationIcon: (@Composable () -> Any?)?, actions: (@Composable () -> Any?)?,
        floatingActionButton: (@Composable () -> Any?)?, bottomBar: (@Composable () -> Any?)?, snackbarHost: (@Composable () -> Any?)?,
    ) = M3Scaffold(
        modifier = modifier ?: Modifier,
        topBar = {
            val icon = navigationIcon.slot()
            val row: @Composable RowScope.() -> Unit = { actions?.invoke() }
            when {
                size == AppBarSize.Medium -> MediumTopAppBar(title.cast(), navigationIcon = icon, actions = row, scrollBehavior = scrollBehavior)
                size == AppBarSize.Large -> LargeTopAppBar(title.cast(), navigationIcon = icon, actions = row, scrollBehavior = scrollBehavior)
                alignment == AppBarAlignment.Center -> CenterAlignedTopAppBar(title.cast(), navigationIcon = icon, actions = row, scrollBehavior = scrollBehavior)
                else -> M3TopAppBar(title.cast(), navigationIcon = icon, actions = row, scrollBehavior = scrollBehavior)
            }
        },
        bottomBar = bottomBar.slot(),
        snackbarHost = snackbarHost.slot(),
        floatingActionButton = floatingActionButton.slot(),
        content = content.cast(),
    )

    /** Colours of the theme as Java reads them (a Color's getters have mangled names). */
    @JvmStatic fun primary(scheme: ColorScheme): Long = scheme.primary.value.toLong()

    /**
     * The Long keeps the ULong's bits, so colorOr's toULong restores the same Color.
     */
    @JvmStatic fun error(scheme: ColorScheme): Long = scheme.error.value.toLong()

    @JvmStatic fun onSurfaceVariant(scheme: ColorScheme): Long = scheme.onSurfaceVariant.value.toLong()

    /** Compose's Updater.set for Java: applies [block] to the node when [value] is new. */
    @JvmStatic
    fun set(composer: Composer, value: Any?, block: Function2<*, *, Unit>) {
        // A new node always takes the value. Later passes apply block only when the remembered
        // slot differs, so this call must sit at the same place in every composition.
        if (composer.inserting || composer.rememberedValue() != value) {
            // The value is stored first, so the next pass compares against it rather than against
            // the older one.
            composer.updateRememberedValue(value)
            composer.apply<Any?, Any?>(value, block.cast())
        }
    }

    /** Compose's Updater.reconcile for Java: runs [block] on the node on every pass. */
    @JvmStatic
    fun reconcile(composer: Composer, block: Function1<*, Unit>) =
        composer.apply<Unit, Any?>(Unit) { block.cast<(Any?) -> Unit>()(this) }

    /** OutlinedTextFieldDefaults.Container for Java. */
    @JvmStatic
    fun OutlinedTextFieldContainer(enabled: Boolean, interactionSource: InteractionSource, colors: TextFieldColors?, shape: Shape?, composer: Composer, changed: Int): Unit =
        composer.emit(-1812400017, { c: Composer, _: Int -> OutlinedTextFieldContainer(enabled, interactionSource, colors, shape, c, changed or 1) }) {
            // isError is always false here, so the container never takes the error colours. Null
            // colours and shape take OutlinedTextFieldDefaults.
            OutlinedTextFieldDefaults.Container(
                enabled, false, interactionSource, colors = colors ?: OutlinedTextFieldDefaults.colors(),
                shape = shape ?: OutlinedTextFieldDefaults.shape,
            )
        }

    @JvmStatic
    fun IconCastConnected_iJQMabo(modifier: Modifier?, tint: Long, composer: Composer, changed: Int): Unit =
        composer.emit(-1812400015, IconsLambda(modifier ?: Modifier, IconSize, changed, 4)) {
            // The restart object is built from the modifier, IconSize and changed, not from tint.
            IconCastConnected(modifier ?: Modifier, tint = colorOr(tint, Color(0xFFFFCA28)))
        }

    @JvmStatic
    fun IconTv_iJQMabo(modifier: Modifier?, tint: Long, composer: Composer, changed: Int): Unit =
        composer.emit(-1812400016, IconsLambda(modifier ?: Modifier, IconSize, changed, 5)) {
            // Same as IconCastConnected_iJQMabo: a zero tint falls back to IconTv's own default
            // colour.
            IconTv(modifier ?: Modifier, tint = colorOr(tint, Color(0xFF9E9E9E)))
        }
}
