package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the index of the theme style the screen was last given.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Nothing here assigns it, so it reads 0 until something sets it.
     */
    public int currentTheme;
}
