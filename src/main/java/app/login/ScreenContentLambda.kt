/*
 * Renders one of four Compose screen bodies from a single class: a login form, a drawing canvas
 * over a bitmap, a navigation drawer for the home screen, or a grid menu with an offline banner.
 * Each public constructor fixes a kind code and stores its nine arguments, in order, in untyped
 * fields. invoke dispatches on that code to a private render method, which casts the fields back
 * to the types its constructor took. The argument passed to invoke is read as padding values or a
 * box-with-constraints scope, and the drawer renderer ignores it. Fields or an argument that do
 * not match the constructor that set the kind can make these casts throw during composition.
 */
package app.login

import android.content.Context
import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.drawing.DrawingPointerHandler
import mainmenu.CompanyMenuRepository as MainMenuViewModel
import app.mainmenu.menuGridItems
import flow.AppFlow
import app.ui.components.AppStyledTextField
import app.ui.components.AppTitle
import app.ui.components.PoweredByBranding
import app.ui.components.PrimaryActionButton
import app.ui.components.openPoweredByLink
import ui.home.HomeComposables
import ui.home.HomeViewModel
import app.compose.asContent
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.CompanyTheme
import elmemex.coolplanet.data.dto.UserDto

// Screen content shared by the login, drawing, home drawer and main menu screens; [kind] selects which one is shown.
class ScreenContentLambda private constructor(
    val kind: Int,
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val captured4: Any?,
    val captured5: Any?,
    val captured6: Any?,
    val captured7: Any?,
    val captured8: Any?,
    val captured9: Any?
) {
    /**
     * Builds the home drawer variant with kind 2. The arguments land in captured1 to captured9 in
     * the order given, and renderHomeContent reads them back by that position.
     */
    constructor(
        context: Context, drawerState: DrawerState, showLogoutDialog: MutableState<Boolean>,
        userState: State<UserDto?>, themeState: State<CompanyTheme>,
        navController: NavHostController, userName: String,
        coroutineScope: CoroutineScope, homeViewModel: HomeViewModel
    ) : this(2, context, drawerState, showLogoutDialog, userState, themeState, navController, userName, coroutineScope, homeViewModel)

    /**
     * Builds the drawing variant with kind 1. drawingScope is the density used for dp and pixel
     * conversion, and the mutable states and lists are handed on unchanged to
     * DrawingPointerHandler.
     */
    constructor(
        drawingScope: Density, currentBitmap: ImageBitmap,
        imageSize: MutableState<IntSize>, scale: MutableState<Float>,
        drawColor: MutableState<Color>, strokeWidth: MutableState<Float>,
        paths: SnapshotStateList<*>, undonePaths: SnapshotStateList<*>,
        currentPath: MutableState<*>
    ) : this(1, drawingScope, currentBitmap, imageSize, scale, drawColor, strokeWidth, paths, undonePaths, currentPath)

    /**
     * Builds the login variant with kind 0. The login and NIC states are read on every
     * recomposition, so the form follows whatever LoginViewModel publishes into them.
     */
    constructor(
        onLogoAction: () -> Unit, viewModel: LoginViewModel,
        employeePrefix: String?, employeeNumber: Int?,
        themeState: State<CompanyTheme>, logoTapState: MutableState<*>,
        nicState: State<String>, loginState: State<LoginState?>, deviceId: String
    ) : this(0, onLogoAction, viewModel, employeePrefix, employeeNumber, themeState, logoTapState, nicState, loginState, deviceId)

    /**
     * Builds the menu variant with kind 3. invoke also routes any kind other than 0, 1 or 2 here,
     * but only this constructor sets 3.
     */
    constructor(
        title: String, subtitle: String?,
        userState: State<UserDto?>, columns: GridCells.Fixed,
        menuItemsState: State<*>, viewModel: MainMenuViewModel,
        isLoading: State<Boolean>, errorState: State<String?>,
        isConnected: State<Boolean>
    ) : this(3, title, subtitle, userState, columns, menuItemsState, viewModel, isLoading, errorState, isConnected)

    /**
     * Lays out the drawer as a header, six navigation entries, a logout button and a branding row.
     * Every entry launches drawerState.close() in coroutineScope before it acts, so the drawer
     * animates shut while navigation or the callback proceeds.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun renderHomeContent() {
        val context = captured1 as Context
        val drawerState = captured2 as DrawerState
        val showLogoutDialog = captured3 as MutableState<Boolean>
        val userState = captured4 as State<UserDto?>
        val themeState = captured5 as State<CompanyTheme>
        val navController = captured6 as NavHostController
        val userName = captured7 as String
        val coroutineScope = captured8 as CoroutineScope
        val homeViewModel = captured9 as HomeViewModel
        // The route is read from the current back stack entry at composition time. It is the
        // destination's route pattern, not the filled-in path, which is why the about entry below
        // is matched against its placeholder form.
        val currentRoute = navController.currentBackStackEntry?.destination?.route
        val userGenderState = userState.value?.gender
        // Gender is compared in lower case, so "Female" selects the women placeholder. A null
        // user, a null gender or any other value falls back to the men placeholder.
        val placeholder = when (userGenderState?.lowercase()) {
            "male" -> R.mipmap.ic_profile_placeholder_men
            "female" -> R.mipmap.ic_profile_placeholder_women
            else -> R.mipmap.ic_profile_placeholder_men
        }
        Column(
            modifier = Modifier.fillMaxHeight().padding(top = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 24.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Tapping the avatar or greeting opens the profile screen, the same target as the
                // Profile entry further down.
                Row(
                    modifier = Modifier.clickable {
                        // launch returns at once while close() suspends for its animation, so
                        // navigate runs without waiting for the drawer to finish closing.
                        coroutineScope.launch { drawerState.close() }
                        navController.navigate("profile_screen")
                    },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // RoundedCornerShape(50) means 50 percent corners, giving a circle. The white
                    // background is applied after the clip, and the 4dp padding insets the picture
                    // inside that white disc.
                    Image(
                        painter = painterResource(id = placeholder),
                        contentDescription = "User Profile Picture",
                        modifier = Modifier.size(48.dp).clip(RoundedCornerShape(50)).background(Color.White)
                            .padding(4.dp),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "Hello\n${userName}",
                        color = Color.White, fontSize = dimensionResource(R.dimen.font_size_normal).value.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                IconButton(
                    onClick = { coroutineScope.launch { drawerState.close() } },
                    content = HomeComposables.closeDrawerIconLambda.asContent()
                )
            }
            Spacer(Modifier.height(16.dp))
            val isHome = currentRoute == "home_screen"
            // One colour set is shared by five entries: a selected entry gets a 20 percent black
            // tint, and unselected ones stay transparent.
            val homeColors = NavigationDrawerItemDefaults.colors(
                selectedContainerColor = Color.Black.copy(alpha = 0.2f),
                unselectedContainerColor = Color.Transparent
            )
            NavigationDrawerItem(
                label = HomeComposables.homeLabelLambda.asContent(),
                selected = isHome,
                onClick = {
                    coroutineScope.launch { drawerState.close() }
                    navController.navigate("home_screen")
                },
                icon = HomeComposables.homeIconLambda.asContent(),
                colors = homeColors
            )
            // Sync is never shown as selected. Instead of navigating, it hands the context and
            // navController to homeViewModel.onSyncClick.
            NavigationDrawerItem(
                label = { Text("Sync", color = Color.White) },
                selected = false,
                onClick = {
                    coroutineScope.launch { drawerState.close() }
                    homeViewModel.onSyncClick(context, navController)
                },
                icon = { Icon(painterResource(R.drawable.sync_pending), contentDescription = "Sync", modifier = Modifier.size(24.dp), tint = Color.White) },
                colors = homeColors
            )
            // Selected only while the back stack's current route equals "notifications_screen".
            NavigationDrawerItem(
                label = HomeComposables.notificationLabelLambda.asContent(),
                selected = currentRoute == "notifications_screen",
                onClick = {
                    coroutineScope.launch { drawerState.close() }
                    navController.navigate("notifications_screen")
                },
                icon = HomeComposables.notificationIconLambda.asContent(),
                colors = homeColors
            )
            NavigationDrawerItem(
                label = { Text("Profile", color = Color.White) },
                selected = currentRoute == "profile_screen",
                onClick = {
                    coroutineScope.launch { drawerState.close() }
                    navController.navigate("profile_screen")
                },
                icon = HomeComposables.profileIconLambda.asContent(),
                colors = homeColors
            )
            // Navigation passes true for the showHome argument. Selection compares against the
            // pattern "about_screen/{showHome}", which matches whatever value the argument holds.
            NavigationDrawerItem(
                label = HomeComposables.aboutLabelLambda.asContent(),
                selected = currentRoute == "about_screen/{showHome}",
                onClick = {
                    coroutineScope.launch { drawerState.close() }
                    navController.navigate("about_screen/true")
                },
                icon = HomeComposables.aboutIconLambda.asContent(),
                colors = homeColors
            )
            // Settings has no icon, is never shown as selected and sets only a transparent
            // unselected container.
            NavigationDrawerItem(
                label = HomeComposables.settingsLabelLambda.asContent(),
                selected = false,
                onClick = {
                    coroutineScope.launch { drawerState.close() }
                    navController.navigate("settings_screen")
                },
                colors = NavigationDrawerItemDefaults.colors(unselectedContainerColor = Color.Transparent)
            )
            // The weighted spacer takes all height left in the Column, pushing the logout button
            // and branding row to the bottom of the drawer.
            Spacer(Modifier.weight(1f))
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Logout does not end the session here. It closes the drawer and sets
                // showLogoutDialog to true, leaving the confirmation to whoever observes that
                // state.
                PrimaryActionButton(
                    label = "LOGOUT",
                    onClick = {
                        coroutineScope.launch { drawerState.close() }
                        showLogoutDialog.value = true
                    },
                    modifier = Modifier.padding(bottom = 16.dp),
                    iconRes = R.mipmap.white_arrow,
                    description = "Logout Buton Icon",
                    color = themeState.value.primaryColor
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The whole row, text and logo, is one click target that calls openPoweredByLink with
            // the captured context.
            Row(
                modifier = Modifier.padding(top = 4.dp).fillMaxWidth().clickable { openPoweredByLink(context) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = "Powered by ",
                    color = Color.White,
                    fontSize = dimensionResource(R.dimen.font_size_small).value.sp
                )
                Image(
                    painter = painterResource(id = R.mipmap.tellko_white),
                    contentDescription = "Northwind Logo",
                    modifier = Modifier.height(12.dp),
                    contentScale = ContentScale.FillHeight
                )
            }
        }
    }

    /**
     * arg1 must be the PaddingValues from the caller. They are applied before the extra 32dp side
     * padding, so content clears the caller's bars first.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun renderLoginContent(arg1: Any?) {
        val onLogoAction = captured1 as () -> Unit
        val viewModel = captured2 as LoginViewModel
        val employeePrefix = captured3 as String?
        val employeeNumber = captured4 as Int?
        val themeState = captured5 as State<CompanyTheme>
        val logoTapState = captured6 as MutableState<*>
        val nicState = captured7 as State<String>
        val loginState = captured8 as State<LoginState?>
        val deviceId = captured9 as String
        val paddingValues = arg1 as PaddingValues
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues)
                .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Top Spacer to push form down
                Spacer(Modifier.height(32.dp))

                // remember is keyed on the callback instance, so the tap handler is rebuilt only
                // when a different onLogoAction arrives. logoTapState is passed in so the tap
                // state lives outside the handler.
                val logoTapHandler = remember(onLogoAction) { LoginTapHandler(onLogoAction, logoTapState) }
                // The logo comes from the company theme's splash resource. The Unit key keeps the
                // same pointer-input coroutine running across recompositions.
                Image(
                    painter = painterResource(id = themeState.value.splashLogoResId),
                    contentDescription = "App Logo",
                    modifier = Modifier.fillMaxWidth(0.8f).padding(top = 80.dp, bottom = 32.dp)
                        .pointerInput(Unit, logoTapHandler)
                )
                // The field's text is read from nicState and each edit goes to
                // viewModel.onNicChange. What is shown is therefore whatever the view model stores
                // back, not the raw keystroke. The error flag and message both come from
                // loginState when it is an Error.
                AppStyledTextField(
                    value = nicState.value,
                    onValueChange = { validationUiMsg ->
                        viewModel.onNicChange(validationUiMsg)
                    },
                    label = "NIC No.",
                    leadingIcon = R.mipmap.user,
                    isError = loginState.value is Error,
                    errorMessage = (loginState.value as? Error)?.message
                )
                // The id is built by string templating at composition time and captured by the
                // click lambda. For example, prefix "EMP" and number 42 give "EMP.42".
                val employeeId = employeePrefix + "." + employeeNumber
                // The button is disabled while loginState is LoginState.Loading, so further taps
                // do nothing until the state moves on.
                PrimaryActionButton(
                    label = "Login",
                    onClick = {
                        viewModel.login(deviceId, employeeId)
                    },
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                    enabled = loginState.value !is LoginState.Loading,
                    iconRes = R.mipmap.white_arrow,
                    color = themeState.value.primaryColor
                )
                // Sign up only notifies viewModel.onTextButtonClick; any navigation is up to the
                // view model.
                TextButton(
                    onClick = { viewModel.onTextButtonClick() },
                    modifier = Modifier.padding(top = 16.dp),
                    content = { Text(text = "Sign up", color = Color.White, fontWeight = FontWeight.Bold) }
                )
                Spacer(Modifier.height(32.dp))
                PoweredByBranding()
            }
        }
    }

    /**
     * arg1 must be the BoxWithConstraintsScope whose maximum size bounds the canvas. The computed
     * scale is written back into the shared scale state for the pointer handler.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun renderDrawingContent(arg1: Any?) {
        val drawingScope = captured1 as Density
        val currentBitmap = captured2 as ImageBitmap
        val imageSize = captured3 as MutableState<IntSize>
        val scale = captured4 as MutableState<Float>
        val drawColor = captured5 as MutableState<Color>
        val strokeWidth = captured6 as MutableState<Float>
        val paths = captured7 as SnapshotStateList<*>
        val undonePaths = captured8 as SnapshotStateList<*>
        val currentPath = captured9 as MutableState<*>
        val constraintsScope = arg1 as BoxWithConstraintsScope
        // The constraint sizes are in dp; drawingScope's density turns them into pixels so they
        // can be compared with the bitmap's pixel size.
        val canvasWidth = with(drawingScope) { constraintsScope.maxWidth.toPx() }
        val canvasHeight = with(drawingScope) { constraintsScope.maxHeight.toPx() }

        // Fit the image into the available space while keeping its aspect ratio
        scale.value = min(canvasWidth / imageSize.value.width, canvasHeight / imageSize.value.height)
        // For example, a 1080 by 1600 px area and a 2000 by 1000 image give min(0.54, 1.6) = 0.54.
        // That scales the image to 1080 by 540 px, which is then converted back to dp for
        // Modifier.size.
        val scaledWidth = with(drawingScope) { (scale.value * imageSize.value.width).toDp() }
        val scaledHeight = with(drawingScope) { (scale.value * imageSize.value.height).toDp() }
        // remember has no keys, so one handler is created for this call site and keeps referring
        // to the same state objects for as long as it stays composed.
        val pointerHandler = remember {
            DrawingPointerHandler(scale, drawColor, strokeWidth, paths, undonePaths, currentPath)
        }
        // The pointer-input block restarts whenever the scale, image size, colour or stroke width
        // changes. onDraw stretches the bitmap to the canvas, whose size already matches the
        // image's aspect ratio.
        Canvas(
            modifier = Modifier.size(scaledWidth, scaledHeight).pointerInput(
                scale.value, imageSize.value, drawColor.value, strokeWidth.value,
                block = pointerHandler
            ),
            onDraw = {
                drawImage(
                    image = currentBitmap,
                    dstSize = IntSize(size.width.toInt(), size.height.toInt())
                )
            }
        )
    }

    /**
     * arg1 must be the caller's PaddingValues. They are applied both to the content column and to
     * the offline banner, so both stay inside the same bounds.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun renderMenuContent(arg1: Any?) {
        val title = captured1 as String
        val subtitle = captured2 as String?
        val userState = captured3 as State<UserDto?>
        val columns = captured4 as GridCells.Fixed
        val menuItemsState = captured5 as State<*>
        val viewModel = captured6 as MainMenuViewModel
        val isLoading = captured7 as State<Boolean>
        val errorState = captured8 as State<String?>
        val isConnected = captured9 as State<Boolean>
        val paddingValues = arg1 as PaddingValues
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // A user on the manager flow sees the title without a subtitle. A null user or any
                // other flow gets the subtitle, which may itself be null.
                if (userState.value?.getAppFlow() == AppFlow.MANAGER_FLOW) {
                    AppTitle(
                        title = title,
                        subtitle = null
                    )
                } else {
                    AppTitle(
                        title = title,
                        subtitle = subtitle
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // Loading wins over an error, and an error wins over the grid. If isLoading is
                // true while an error message is also set, only the spinner is shown.
                if (isLoading.value) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                } else if (errorState.value != null) {
                    // The error text is centred in red within the full-size box, in place of the
                    // grid.
                    Text(
                        text = errorState.value ?: "An unknown error occurred",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.Red,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    // Column count comes from the fixed GridCells passed in, with 16dp gaps both
                    // between rows and between columns.
                    LazyVerticalGrid(
                        columns = columns,
                        modifier = Modifier.fillMaxSize().padding(top = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Grid cells are produced by menuGridItems from the menu state and the
                        // repository imported under the name MainMenuViewModel.
                        menuGridItems(menuItemsState, viewModel)
                    }
                }
            }
        }
        // The banner is emitted after the Column, so it is composed later in the caller's layout.
        // It sits in its own full-size, transparent box aligned to the bottom. The log line runs
        // on every recomposition while disconnected, not just once.
        if (!isConnected.value) {
            Log.d("Menu Screen", "No Internet Connection")
            Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.Transparent),
                contentAlignment = Alignment.BottomCenter
            ) {
                // An 80 percent opaque red strip spans the full width, with 8dp vertical padding
                // around the bold white text.
                Text(
                    text = "No Internet Connection",
                    modifier = Modifier.fillMaxWidth().background(Color.Red.copy(alpha = 0.8f))
                        .padding(vertical = 8.dp),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    @Composable
    operator fun invoke(p1: Any?) {
        // Kind 0 draws the login form, 1 the drawing canvas and 2 the drawer, which ignores p1.
        // Every other value draws the menu.
        when (kind) {
            0 -> renderLoginContent(p1)
            1 -> renderDrawingContent(p1)
            2 -> renderHomeContent()
            else -> renderMenuContent(p1)
        }
    }
}
